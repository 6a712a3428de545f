/*
 * Downloads the named PDF on a worker thread and loads it with PDFBox. On the main thread it then
 * stores the document and a renderer and attaches PagesAdapter, which renders a page to a bitmap
 * whenever the pager asks for one. A failed download or parse is logged and shown as a toast, and
 * the pager is then left without an adapter. onDestroy closes the document if one was loaded.
 */
package calvivex.pustak;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows a book's PDF (Config.FILE_URL + book_file), one pager page a PDF page, opened at page_no
 * (counted from 1). The file is fetched off the main thread.
 */
public class PDFViewActivity extends AppCompatActivity {
	private ViewPager slide;
	private PDDocument document;
	private PDFRenderer renderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String book_file = getIntent().getStringExtra("book_file");
		final String page_no = getIntent().getStringExtra("page_no");
		setContentView(R.layout.activity_home);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
		findViewById(R.id.name).setVisibility(View.GONE);
		findViewById(R.id.listview).setVisibility(View.GONE);
		slide = findViewById(R.id.pager);

		// PDFBox needs its resources initialised before any document is loaded.
		PDFBoxResourceLoader.init(getApplicationContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(Config.FILE_URL + book_file).openStream()) {
					final PDDocument pdf = PDDocument.load(in);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Assigned before setAdapter, because the pager calls getCount, which
							// reads document, as soon as it receives the adapter.
							document = pdf;
							renderer = new PDFRenderer(pdf);
							slide.setAdapter(new PagesAdapter());
							// page_no counts from 1 and pager items from 0, so "3" opens item 2;
							// the extra must parse as an integer.
							slide.setCurrentItem(Integer.parseInt(page_no) - 1);
						}
					});
				} catch (final IOException e) {
					Log.e("Log", "PDF Error: " + e.getMessage());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(PDFViewActivity.this, "Could not open the PDF", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (document != null) {
				document.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	class PagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return document.getNumberOfPages();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page's key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView page = new ImageView(PDFViewActivity.this);
			try {
				// Rendered on the main thread at the default scale of one pixel per point, so a
				// page 612 points wide gives a 612-pixel bitmap; if rendering fails the page stays
				// blank.
				page.setImageBitmap(renderer.renderImage(position));
			} catch (IOException e) {
				e.printStackTrace();
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
