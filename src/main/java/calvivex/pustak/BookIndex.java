/*
 * Shows one book: a single-page banner pager built from the launching intent's extras, and a
 * chapter list fetched as a JSON array over Volley. onCreate reads the extras, the saved "id"
 * preference and the device's ANDROID_ID before calling loadBook, because getIndex puts them into
 * the request URL. Both the success and error callbacks end in setListitem, which binds the pager
 * and list adapters. Tapping a chapter offers PPT, PDF or VIDEO and starts the matching activity
 * with that chapter's fields. The banner's download button hands the book file to the system
 * DownloadManager.
 */
package calvivex.pustak;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookIndex extends AppCompatActivity {

	/**
	 * Static, so they outlive this activity and are shared with any later instance; a launch
	 * without extras keeps the previous launch's values.
	 */
	static String ids, title, description, image,book_file;
	Bundle extras;
	private Timer timer;
	private boolean touchs;
	private ListView listView;
	private SharedPreferences pref;

	private ArrayList<HashMap<String, String>> indexList;

	private ArrayList<HashMap<String, String>> bannerList;
	private String mobile, name;
	int REQUEST_PERMISSION_CODE = 100;

	private RequestQueue requestQueue;
	private BookIndexAdapter adapter;
	private ViewPager slide;
	private String classes, id, gtoken, android_id;
	private Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		if (extras != null) {

			ids = getIntent().getStringExtra("ids");
			title = getIntent().getStringExtra("title");
			description = getIntent().getStringExtra("description");
			image = getIntent().getStringExtra("image");
			classes = getIntent().getStringExtra("class");
			book_file = getIntent().getStringExtra("book_file");

		}
		setContentView(R.layout.activity_home);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

		}
		TextView txtName = findViewById(R.id.name);
		txtName.setVisibility(View.GONE);

		pref = getApplicationContext().getSharedPreferences("MyPref",
				MODE_PRIVATE);
		// Falls back to "" when nothing is saved, which is then sent as an empty id parameter.
		id = pref.getString("id", "");

		indexList = new ArrayList<HashMap<String, String>>();

		listView = findViewById(R.id.listview);
		slide = findViewById(R.id.pager);
		requestQueue = Volley.newRequestQueue(this);
		android_id = Settings.Secure.getString(BookIndex.this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Called before the permission request, so the chapter load never waits for the user's
		// answer.
		loadBook();

		// The request is asynchronous; its answer arrives in onRequestPermissionsResult under
		// REQUEST_PERMISSION_CODE.
		if(ContextCompat.checkSelfPermission(BookIndex.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){


			ActivityCompat.requestPermissions(BookIndex.this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION_CODE);


		}


	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode==REQUEST_PERMISSION_CODE){

			if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
			}

			else {
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}


	private void loadBook() {

		// Always holds exactly one map built from the extras, so the pager shows a single page.
		bannerList = new ArrayList<HashMap<String, String>>();
		indexList = new ArrayList<HashMap<String, String>>();
		indexList.clear();

		HashMap<String, String> map = new HashMap<>();
		map.put("classes", classes);
		map.put("description", description);
		map.put("ids", ids);
		map.put("title", title);
		map.put("image", image);
		map.put("book_file", book_file);
		bannerList.add(map);
		getIndex();
	}

	private void getIndex() {
		indexList = new ArrayList<HashMap<String, String>>();
		indexList.clear();
		// MainMenu.mobile is a static read from another class, and ids is the book id taken from
		// the extras.
		String url = "https://books.example/ws/pustak_index.php?phone="
				+ MainMenu.mobile + "&android_id=" + android_id +"&id="+id +"&book_id="+ids;
		// Not cancelable, so it stays up until one of the two listeners below dismisses it.
		final ProgressDialog loading = ProgressDialog.show(this, "",
				"loading", false, false);

		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.e("Log", response.toString());

						if (response != null) {
							try {
								// Every key of each object is copied with getString, so the row
								// map holds whatever fields the server sends. A JSONException ends
								// the loop early, but rows added before it stay in indexList.
								for (int i = 0; i < response.length(); i++) {

									JSONObject entry = response
											.getJSONObject(i);
									HashMap<String, String> map = new HashMap<String, String>();
									Iterator<String> iter = entry.keys();
									while (iter.hasNext()) {
										String key = iter.next();
										map.put(key, entry.getString(key));
									}
									indexList.add(map);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							Log.e("ServiceHandler",
									"Couldn't get any data from the url");
						}
						loading.dismiss();
						// Runs even when parsing failed part way, so the list shows whatever rows
						// were parsed.
						setListitem();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("Log", "Server Error: " + error.getMessage());
						loading.dismiss();
						Toast.makeText(BookIndex.this, error.toString(), Toast.LENGTH_LONG).show();
						// After an error indexList is still the empty list made in getIndex, so
						// the list is empty but the banner page is still shown.
						setListitem();
					}
				});
		requestQueue.add(jsonArrayRequest);
	}

	private void setListitem() {
		// The adapter takes the current indexList. getIndex replaces that field with a new list,
		// so a later load needs a new adapter.
		adapter = new BookIndexAdapter(BookIndex.this, indexList);

		// Rebuilt on every call and fed the same single-entry bannerList.
		CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(bannerList,
				BookIndex.this);
		slide.setAdapter(mCustomPagerAdapter);

		listView.setAdapter(adapter);
		// position indexes indexList, which is the same list the adapter was given.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// Options offered for the chosen chapter
				String[] options = new String[]{
						"PPT",
						"PDF",
						"VIDEO"
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(BookIndex.this);

				builder.setTitle("Select Option");

				builder.setItems(options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// which is the index into options: 0 is PPT, 1 is PDF, 2 is VIDEO.
						// Reordering the array means changing these checks.
						if(which==1){
							// PDF opens the book-level file and passes the chapter's "page_no".
							Intent intent = new 	Intent(getApplicationContext(), PDFViewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("ids", ids);
							bundle.putString("page_no", indexList.get(position)
									.get("page_no"));
							bundle.putString("book_file", book_file);
							bundle.putString("title", indexList.get(position).get("chapter_name"));
							intent.putExtras(bundle);
							startActivity(intent);
						}
						else   if(which==0){
							// PPT passes "chapter_no" under the page_no key and the chapter's
							// "ppt_file" under both url and book_file.
							Intent intent = new 	Intent(getApplicationContext(), PPTActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("ids", ids);
							bundle.putString("page_no", indexList.get(position)
									.get("chapter_no"));
							bundle.putString("url", indexList.get(position)
									.get("ppt_file"));
							bundle.putString("book_file", indexList.get(position)
									.get("ppt_file"));
							bundle.putString("title", indexList.get(position).get("chapter_name"));
							intent.putExtras(bundle);
							startActivity(intent);
						}
						else   if(which==2){
							// VIDEO passes "chapter_name" under the page_no key and a full URL
							// made from the uploads path plus "video_file", e.g. "c1.mp4" becomes
							// ".../books/c1.mp4".
							Intent intent = new 	Intent(getApplicationContext(), VideoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("ids", ids);
							bundle.putString("page_no", indexList.get(position)
									.get("chapter_name"));
							bundle.putString("url", "https://books.example/assets/uploads/images/books/" + indexList.get(position)
									.get("video_file"));
							bundle.putString("title", indexList.get(position).get("chapter_name"));
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
				builder.create().show();
			}
		});

	}

	/**
	 * Pages come from book_row. isViewFromObject and destroyItem cast to LinearLayout, so
	 * book_row's root must be a LinearLayout.
	 */
	class CustomPagerAdapter extends PagerAdapter {

		Context mContext;
		LayoutInflater mLayoutInflater;
		ArrayList<HashMap<String, String>> list;


		public CustomPagerAdapter(ArrayList<HashMap<String, String>> list, Context context) {
			mContext = context;
			this.list = list;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated unattached and then added explicitly, so the view is returned as the page
			// key that isViewFromObject compares by identity.
			View itemView = mLayoutInflater.inflate(R.layout.book_row,
					container, false);

			TextView txtTitle = itemView
					.findViewById(R.id.companyname);
			TextView txtDescription = itemView.findViewById(R.id.contact);
			ImageView imageView = itemView
					.findViewById(R.id.image1);
			TextView txtClasses = itemView
					.findViewById(R.id.category);

			Button button = itemView.findViewById(R.id.download);
			txtTitle.setText(list.get(position).get("title"));
			txtDescription.setText(list.get(position).get("description"));
			txtClasses.setText(list.get(position).get("classes"));

			// Uses the static book_file rather than the page's map. Any name containing ".pdf"
			// shows the button, e.g. "a.pdf" and "a.pdf.zip" both do.
			if(book_file.contains(".pdf")){
				button.setVisibility(View.VISIBLE);
			}else{
				button.setVisibility(View.GONE);
			}

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Toast.makeText(mContext, "Downloading", Toast.LENGTH_SHORT).show();
                    downloadFile(mContext,"https://books.example/assets/uploads/images/books/"+book_file,book_file);

				}
			});

			// Image name is appended to the uploads path; a failed load shows the chetanalogo
			// drawable instead.
			Glide.with(mContext)
					.load("https://books.example/assets/uploads/images/books/" + list.get(position).get("image"))
					.error(R.drawable.chetanalogo)
					.fitCenter()
					.into(imageView);
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((LinearLayout) object);
		}
	}

	/**
	 * Queues a system download of url into the public Downloads folder under fileName. enqueue
	 * returns at once, so the toast below appears before the download finishes.
	 */
	public static void downloadFile(Context context, String url, String fileName) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

		request.setTitle("Downloading " + fileName);
		request.setDescription("Downloading file...");
		// fileName is used as the relative path inside Downloads, so it also names the saved file.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

		downloadManager.enqueue(request);

		Toast.makeText(context, "please check download folder", Toast.LENGTH_SHORT).show();
	}
}
