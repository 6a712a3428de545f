/*
 * Supplies ListView rows from a list of string maps. Each row gets a 1-based number, the map's
 * "name" value and its "page_no" value. The four link views are hidden on every call. The inflater
 * is fetched from the activity on the first getView call and then reused, and item ids are just
 * list positions.
 */
package calvivex.pustak;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BookDocAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;

	/**
	 * Held by reference rather than copied, so rows follow whatever the caller later puts in this
	 * list.
	 */
	private ArrayList<HashMap<String, String>> standardList;

	public BookDocAdapter(Activity activity,ArrayList<HashMap<String, String>> standardList) {
		this.activity = activity;
		this.standardList=standardList;

	}

	@Override
	public int getCount() {
		return standardList.size();
	}

	@Override
	public Object getItem(int location) {
		return  standardList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A non-null convertView is a recycled row, so every view below must be reset here, not
		// only on first inflation.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.book_doc_row, null);
		

		TextView txtNumber = convertView
				.findViewById(R.id.companyname);
		TextView txtName = convertView
				.findViewById(R.id.contact);
		TextView txtPageNo = convertView
				.findViewById(R.id.category);
		TextView linkname1 = convertView
				.findViewById(R.id.link1);
		TextView linkname2 = convertView
				.findViewById(R.id.link2);
		TextView linkname3 = convertView
				.findViewById(R.id.link3);
		TextView linkname4 = convertView
				.findViewById(R.id.link4);

		// Reset on every bind so a recycled row never shows a link; INVISIBLE still keeps their
		// space in the layout.
		linkname1.setVisibility(View.INVISIBLE);
		linkname2.setVisibility(View.INVISIBLE);
		linkname3.setVisibility(View.INVISIBLE);
		linkname4.setVisibility(View.INVISIBLE);


		// Position 0 shows "1", position 4 shows "5".
		txtNumber.setText( String.valueOf(position+1));
		txtName.setText(standardList.get(position).get("name"));
		txtPageNo.setText(standardList.get(position).get("page_no"));
		
		return convertView;
	}
	public class CountryHolder {
		Button call1, emailid;
		public Button feedback;

	}
	public Activity getActivity() {
		return activity;
	}

}
