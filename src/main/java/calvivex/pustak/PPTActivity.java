/*
 * Builds a view intent for the presentation's full address with the PowerPoint MIME type, starts
 * it and finishes at once, showing a toast when no installed app can take it.
 */
package calvivex.pustak;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hands a presentation (Config.PPT_URL + the "url" extra) to the device's presentation viewer and
 * finishes.
 */
public class PPTActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent viewer = new Intent(Intent.ACTION_VIEW);
		viewer.setDataAndType(Uri.parse(Config.PPT_URL + getIntent().getStringExtra("url")),
				"application/vnd.ms-powerpoint");
		try {
			startActivity(viewer);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No app can open this presentation", Toast.LENGTH_LONG).show();
		}
		// Runs in both cases, and no layout is ever set, so this screen is never shown.
		finish();
	}
}
