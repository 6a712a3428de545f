/*
 * Puts the "title" extra on the toolbar and plays the "url" extra in a VideoView with standard
 * playback controls.
 */
package calvivex.pustak;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Plays the video at the "url" extra, with the "title" extra on the toolbar.
 */
public class VideoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

		VideoView video = findViewById(R.id.video);
		MediaController controller = new MediaController(this);
		// Anchoring places the controls over the video view.
		controller.setAnchorView(video);
		video.setMediaController(controller);
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		// Asks for playback right away; VideoView starts once the stream is prepared.
		video.start();
	}
}
