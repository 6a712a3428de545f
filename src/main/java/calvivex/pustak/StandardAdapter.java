/*
 * Binds each map in the list to a book_row view, reusing recycled views, and loads the cover with
 * Glide from Config.IMG_URL plus the map's image name.
 */
package calvivex.pustak;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for MainMenu's book list: book_row rows with each book's title, description, class and
 * cover. The row's download button belongs to BookIndex and stays hidden here.
 */
public class StandardAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;

	/**
	 * MainMenu passes its bookList here, so getItem(position) and MainMenu's tap handler read the
	 * same book.
	 */
	private ArrayList<HashMap<String, String>> standardList;

	public StandardAdapter(Activity activity, ArrayList<HashMap<String, String>> standardList) {
		this.activity = activity;
		this.standardList = standardList;
	}

	@Override
	public int getCount() {
		return standardList.size();
	}

	@Override
	public Object getItem(int location) {
		return standardList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Looked up on the first row and reused for every row after it.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.book_row, null);

		TextView txtTitle = convertView.findViewById(R.id.companyname);
		TextView txtDescription = convertView.findViewById(R.id.contact);
		TextView txtClasses = convertView.findViewById(R.id.category);
		ImageView imageView = convertView.findViewById(R.id.image1);
		// Set on every call because a recycled row must be rebound fully; the same holds for the
		// texts and the image below.
		convertView.findViewById(R.id.download).setVisibility(View.GONE);

		txtTitle.setText(standardList.get(position).get("title"));
		txtDescription.setText(standardList.get(position).get("description"));
		txtClasses.setText(standardList.get(position).get("class"));
		// A failed load shows the chetanalogo drawable, and Glide replaces any earlier load into a
		// reused ImageView.
		Glide.with(activity)
				.load(Config.IMG_URL + standardList.get(position).get("image"))
				.error(R.drawable.chetanalogo)
				.fitCenter()
				.into(imageView);
		return convertView;
	}
}
