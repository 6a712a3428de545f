/*
 * Fetches the books for the saved phone as a JSON array, turns each object into a string map and
 * shows them through StandardAdapter. A tap passes that map's fields to BookIndex as extras. While
 * a MainMenu is alive, the static running reference lets setBooks reload the list from elsewhere.
 * The options menu lays ContactFragment over the whole content.
 */
package calvivex.pustak;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: lists the books that the server returns for the reader's phone. Tapping a book opens
 * BookIndex, and the options menu shows the contact page.
 */
public class MainMenu extends AppCompatActivity {

	/**
	 * The reader's phone from the "MyPref" preferences, read by the other screens.
	 */
	static String mobile;
	/**
	 * Set in onCreate before the first setBooks call, which would otherwise find nothing to load,
	 * and cleared in onDestroy.
	 */
	private static MainMenu running;
	private ListView listView;
	private RequestQueue requestQueue;
	private ArrayList<HashMap<String, String>> bookList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// activity_home is shared with PDFViewActivity; this screen uses only the list, so the
		// title view and pager are hidden.
		findViewById(R.id.name).setVisibility(View.GONE);
		findViewById(R.id.pager).setVisibility(View.GONE);

		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		// Empty when no phone has been saved; the request then still goes out, with an empty phone
		// parameter.
		mobile = pref.getString(Config.KEY_PHONE, "");

		listView = findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> book = bookList.get(position);
				Intent intent = new Intent(MainMenu.this, BookIndex.class);
				intent.putExtra("ids", book.get("book_id"));
				intent.putExtra("title", book.get("title"));
				intent.putExtra("description", book.get("description"));
				intent.putExtra("image", book.get("image"));
				intent.putExtra("class", book.get("class"));
				intent.putExtra("book_file", book.get("book_file"));
				startActivity(intent);
			}
		});
		requestQueue = Volley.newRequestQueue(this);
		running = this;
		setBooks();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so destroying an older instance does not unhook a
		// newer one that has taken its place.
		if (running == this) {
			running = null;
		}
		super.onDestroy();
	}

	/**
	 * Loads, or reloads, the running MainMenu's book list for the reader's phone.
	 */
	static void setBooks() {
		// With no MainMenu alive this does nothing; the list loads on the next onCreate instead.
		if (running != null) {
			running.getBooks();
		}
	}

	private void getBooks() {
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Config.LIST_URL + "?phone=" + mobile,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						ArrayList<HashMap<String, String>> books = new ArrayList<HashMap<String, String>>();
						try {
							for (int i = 0; i < response.length(); i++) {
								JSONObject book = response.getJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								for (Iterator<String> iter = book.keys(); iter.hasNext(); ) {
									String key = iter.next();
									// getString turns every value into a string, so numeric ids
									// arrive as text such as "1".
									map.put(key, book.getString(key));
								}
								books.add(map);
							}
						} catch (JSONException e) {
							// A bad entry stops parsing, and the books read before it are still
							// shown.
							e.printStackTrace();
						}
						// bookList is replaced together with the adapter, and Volley runs this
						// listener on the main thread, so a tapped position always indexes the
						// book its row shows.
						bookList = books;
						listView.setAdapter(new StandardAdapter(MainMenu.this, bookList));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the previous list and adapter stay as they were; on a first
						// load the list stays empty.
						Log.e("Log", "Server Error: " + error.getMessage());
					}
				});
		requestQueue.add(jsonArrayRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This is the only item, so onOptionsItemSelected treats any selection as Contact.
		menu.add("Contact");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The contact page covers the list; back returns to it.
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, new ContactFragment())
				.addToBackStack(null)
				.commit();
		return true;
	}
}
