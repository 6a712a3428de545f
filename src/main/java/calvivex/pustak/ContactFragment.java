/*
 * Shows a contact web page inside the fragment and lets the user submit an access code.
 * onCreateView sets up the web view and loads the page with the mobile number from MainMenu. It
 * also stores the user id from shared preferences and wires the unlock button to register.
 * register posts the code with the id and mobile number, shows the server's message and, only on a
 * success status, calls MainMenu.setBooks.
 */
package calvivex.pustak;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.AppBarLayout;

import im.delight.android.webview.AdvancedWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment implements AdvancedWebView.Listener {
    private ViewPager slide;
    private SharedPreferences pref;
    private RequestQueue requestQueue;
    private ArrayList<HashMap<String,String>> movieList;
    private ArrayList<HashMap<String,String>> bannerList;
    private StandardAdapter adapter;
    private ListView listView;
    private Tracker mTracker;
    private Timer timer;
    private boolean touchs;
    String id;
    String name;
    String mobile;
    private String gtoken;
    String strStatus;
    String strMsg;
    String android_id;
    EditText editCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        AdvancedWebView mWebView = rootView.findViewById(R.id.web);
        final AppBarLayout appBar = rootView.findViewById(R.id.appbar);
        // The fragment's own app bar is hidden, so only the web view and the code entry are
        // visible.
        appBar.setVisibility(View.GONE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle( WebView.SCROLLBARS_OUTSIDE_OVERLAY );
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setThirdPartyCookiesEnabled(true);
        mWebView.setCookiesEnabled(true);
        // The mobile number is appended to the query as plain text; a null MainMenu.mobile becomes
        // the word null.
        mWebView.loadUrl("https://portal.example/pustak/contact.php?mobile="+MainMenu.mobile);
        mWebView.getSettings().setGeolocationEnabled(true);

        requestQueue = Volley.newRequestQueue(getActivity());
        editCode = rootView.findViewById(R.id.code);
        // mobile is captured once here, so register does not see any later change to
        // MainMenu.mobile.
        mobile = MainMenu.mobile;
        // A missing id becomes an empty string and is still posted as user_id.
        id = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("id", "");
        rootView.findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });

        return rootView;
    }

    private void register() {

        // The dialog cannot be cancelled, so each listener dismisses it before showing anything
        // else.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "Verifying", "Please wait...", false, false);
        // The code is read and trimmed when the button is pressed, so edits made while the request
        // is running do not change what is sent.
        final String code = editCode.getText().toString().trim();
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Config.API_URL+"pustakccess.php" ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("RESPLOGIN",response);
                        loading.dismiss();
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            strStatus=jsonObject.getString("ErrorStatus");
                            // Both keys must be present. A missing key throws, and the user then
                            // sees the parse error.
                            strMsg=jsonObject.getString("ErrorMessage");

                            // The status is compared without regard to case; any other value,
                            // including an empty one, goes to the branch that shows the message
                            // without calling setBooks.
                            if(strStatus.equalsIgnoreCase("success")) {
                                Toast.makeText(getActivity(), strMsg, Toast.LENGTH_LONG).show();
                                MainMenu.setBooks();
                            }
                            else
                            {
                                Toast.makeText(getActivity(), strMsg, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //displaying the error in toast if occurrs
                        loading.dismiss();
                        // Network and HTTP failures show the text of Volley's error object rather
                        // than a server message.
                        Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters for the request
                Map<String, String> params = new HashMap<>();
                params.put("user_id", id);
                params.put("acode",code);
                params.put("mobile", mobile);
                return params;
            }
        };

        requestQueue.add(stringRequest);





    }

    /**
     * The web view listener callbacks are empty, so page start, finish, error, download and
     * external-link events get no handling in this fragment.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }




}
