/*
 * Shows the index entries of one book as a list and opens the chosen entry in a slideshow, PDF or
 * video viewer. onCreate reads the book and index identifiers from the launching intent and the
 * user id from shared preferences. It then calls loadBook, which leads to getIndex. getIndex
 * fetches a JSON array, turns each object into a string map in indexList and hands that list to
 * setListitem. Tapping a row opens a three-option dialog, and the option chosen decides which
 * viewer activity starts and which extras it gets. The pager stays hidden here, so only the list
 * is visible.
 */
package calvivex.pustak;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

public class BookIndexFiles extends AppCompatActivity {
    private ViewPager slide;
    private SharedPreferences pref;
    private RequestQueue requestQueue;
    private ArrayList<HashMap<String,String>> indexList;
    private ArrayList<HashMap<String,String>> bannerList;
    private BookDocAdapter adapter;
    private ListView listView;
    private Tracker mTracker;
    /**
     * title, book_file and ids are static, so they hold the values from the most recently created
     * instance, and the click handlers read them later when building the viewer extras.
     */
    private String android_id;static String title;
    private Timer timer;
    private boolean touchs;
    private String id;

    private String index_id;
    Bundle extras;
    private String name;
    private String page_no;
    static String book_file;
    static String ids;
    private String mobile;
    private String classes;
    private String gtoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras these fields are not assigned here; the static ones keep any earlier
        // value, while index_id and page_no stay null.
        extras = getIntent().getExtras();
        if (extras != null) {
            ids = getIntent().getStringExtra("ids");
            index_id = getIntent().getStringExtra("index_id");
            title = getIntent().getStringExtra("title");
            page_no = getIntent().getStringExtra("page_no");
            book_file= getIntent().getStringExtra("book_file");

        }

        setContentView(R.layout.activity_home);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        TextView txtName = findViewById(R.id.name);
        txtName.setText(title);


        // A missing id becomes an empty string, and that empty string is still sent as the id
        // query parameter.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        id = pref.getString("id", "");
        indexList = new ArrayList<>();

        listView = findViewById(R.id.listview);
        slide = findViewById(R.id.pager);
        slide.setVisibility(View.GONE);
        requestQueue= Volley.newRequestQueue(this);
        // The device's ANDROID_ID is read once and sent with every index request.
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        loadBook();


    }




    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);

    }


    private void loadBook()
    {
        // Fresh lists are created on each call, and getIndex replaces indexList once more, so the
        // adapter only ever sees the rows filled by the latest response.
        bannerList= new ArrayList<>();
        indexList= new ArrayList<>();
        indexList.clear();
        getIndex();

    }


    // Loads the index entries of the selected book

    private void getIndex()
    {
        indexList= new ArrayList<>();
        indexList.clear();
        // Values are joined into the query as plain text; for example, ids 12 and index_id 3 make
        // it end in "&book_id=12&index_id=3", and a null field is appended as the word null.
        String url = Config.INDEX_URL + "?phone="+MainMenu.mobile+ "&android_id="+android_id+"&id="+id+"&book_id="+ids+"&index_id="+index_id;
        // The dialog cannot be cancelled by the user, so both the success listener and the error
        // listener must dismiss it.
        final ProgressDialog loading = ProgressDialog.show(BookIndexFiles.this,"","loading",false,false);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("Log", url + response.toString());
                if (response != null) {
                    // A JSONException stops the loop, but rows parsed before it stay in indexList
                    // and are still shown.
                    try {
                        // Each object becomes one map holding the string form of every field; for
                        // example, [{"name":"Ch 1","file":"a.pdf"}] gives indexList one map with
                        // the keys name and file.
                        for (int j = 0; j < response.length(); j++) {
                            JSONObject jo = response.getJSONObject(j);
                            HashMap<String, String> hm = new HashMap<>();
                            for(Iterator<String> iter = jo.keys(); iter.hasNext();) {
                                String key = iter.next();
                                hm.put(key, jo.getString(key));
                            }
                            indexList.add(hm);

                        }
                    }
                    catch (JSONException e) { e.printStackTrace(); }


                }
                else { Log.e("ServiceHandler", "Couldn't get any data from the url");  }

                loading.dismiss();
                // The adapter is built only on a successful response.
                setListitem();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) { Log.e("Log", "Server Error: " + error.getMessage()); loading.dismiss();
                Toast.makeText(BookIndexFiles.this, error.toString(), Toast.LENGTH_LONG).show(); }
        });
        requestQueue.add(jsonArrayRequest);

    }


    private void setListitem() {

        /**
         * Updating parsed JSON data into ListView
         * */
        adapter = new BookDocAdapter(BookIndexFiles.this, indexList);
        slide.dispatchWindowVisibilityChanged(View.INVISIBLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The dialog passes the position in this array as which: 0 opens the slideshow, 1 the
            // PDF and 2 the video.
            final CharSequence[] listItems = new CharSequence[]{"PPT", "PDF","VIDEO"};
            public void onItemClick(AdapterView<?> arg0, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(BookIndexFiles.this);
                builder.setTitle("Select Option");
                builder.setItems(listItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which){
                        // Shows the chosen index and label, for example "Position: 1 Value: PDF",
                        // before the viewer starts.
                        Toast.makeText(BookIndexFiles.this, "Position: " + which + " Value: " + listItems[which], Toast.LENGTH_LONG).show();

                        // The PDF viewer gets the book_file taken from the intent rather than the
                        // row's file, so every row opens the same document and only the title
                        // differs.
                        if (which==1){
                            Intent myIntent = new Intent(getApplicationContext(), PDFViewActivity.class);
                            Bundle parameters = new Bundle();
                            parameters.putString("ids",ids);
                            // Every viewer is started at page "1", whatever page_no this activity
                            // received.
                            parameters.putString("page_no","1");
                            parameters.putString("book_file",book_file);
                            parameters.putString("title", indexList.get(position).get("name"));
                            myIntent.putExtras(parameters);
                            startActivity(myIntent);
                        }
                        else if(which==0){

                            // The slideshow gets the row's file value, without any prefix, as both
                            // url and book_file.
                            Intent myIntent = new Intent(getApplicationContext(), PPTActivity.class);
                            Bundle parameters = new Bundle();
                            parameters.putString("ids",ids);
                            parameters.putString("page_no","1");
                            parameters.putString("url", indexList.get(position).get("file"));
                            parameters.putString("book_file", indexList.get(position).get("file"));
                            parameters.putString("title", indexList.get(position).get("name"));
                            myIntent.putExtras(parameters);
                            startActivity(myIntent);
                        }else if(which==2){

                            Intent myIntent = new Intent(getApplicationContext(), VideoActivity.class);
                            Bundle parameters = new Bundle();
                            parameters.putString("ids",ids);
                            parameters.putString("page_no","1");
                            // Only the video branch prefixes the row's file with Config.IMG_URL to
                            // form a full address.
                            parameters.putString("url", Config.IMG_URL+indexList.get(position).get("file"));
                            parameters.putString("title", indexList.get(position).get("name"));
                            myIntent.putExtras(parameters);
                            startActivity(myIntent);
                        }

                    }
                });
                builder.create().show();
            }
        });

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; a grant does nothing, while a denial or an empty result
        // array shows a toast.
        switch (requestCode){case 1:if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){}else {Toast.makeText(this,"Permission denied to phone call",Toast.LENGTH_SHORT).show();}break;}
    }




    /**
     * Inflates one book_row page per entry of list, fills in its title, description and classes
     * text, and loads IMG_URL plus the entry's image value into the image view with Glide.
     */
    class CustomPagerAdapter extends PagerAdapter{
        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<HashMap<String,String>> list;

        public CustomPagerAdapter(ArrayList<HashMap<String,String>> list, Context context){
            mContext=context;
            this.list=list;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }



        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the inflated view itself, so an identity
            // check matches the two; the cast expects the root of book_row to be a LinearLayout
            // and throws otherwise.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.book_row,container,false);

            TextView txtTitle = itemView.findViewById(R.id.companyname);
            TextView txtDescription = itemView.findViewById(R.id.contact);
            ImageView imageView=itemView.findViewById(R.id.image1);
            TextView txtClasses = itemView.findViewById(R.id.category);

            txtTitle.setText(list.get(position).get("title"));
            txtDescription.setText(list.get(position).get("description"));
            txtClasses.setText(list.get(position).get("classes"));
            Glide.with(mContext).load(Config.IMG_URL+list.get(position).get("image")).fitCenter().into(imageView);
            // The adapter adds the page to the container itself, and destroyItem removes that same
            // object when the pager discards the page.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

    }

}
