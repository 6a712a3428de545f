/*
 * Starts each viewer directly with a title extra and checks what it shows or hands on. For the PDF
 * viewer that is the page count, the start page and the rendered width, plus its toast when the
 * file cannot be fetched. For presentations it is the view intent, with and without an app to take
 * it, and for video the address and the title.
 */
package calvivex.pustak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    /**
     * Every viewer gets the same id and title; each test adds the extra its own screen reads.
     */
    private static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ids", "1")
                .putExtra("title", "Getting to know plants");
    }

    @Test
    public void thePdfOpensAtItsPage() throws Exception {
        PDFViewActivity pdf = Robolectric.buildActivity(PDFViewActivity.class,
                open(PDFViewActivity.class).putExtra("book_file", "science.pdf").putExtra("page_no", "3")).setup().get();
        final ViewPager pages = pdf.findViewById(R.id.pager);
        // The PDF is fetched off the main thread, so the test polls until the adapter appears.
        Screens.waitFor(() -> pages.getAdapter() != null);

        assertEquals(3, pages.getAdapter().getCount());
        // page_no "3" maps to pager item 2.
        assertEquals(2, pages.getCurrentItem());
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        // renderImage at its default scale gives one pixel per point, so 612 is the page's width
        // in points.
        assertEquals(612, page.getWidth());
        assertEquals("Getting to know plants", pdf.getSupportActionBar().getTitle());
    }

    @Test
    public void aMissingPdfSaysSo() throws Exception {
        Robolectric.buildActivity(PDFViewActivity.class,
                open(PDFViewActivity.class).putExtra("book_file", "missing.pdf").putExtra("page_no", "1")).setup();
        Screens.waitFor(() -> "Could not open the PDF".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePresentationGoesToTheViewer() {
        PPTActivity ppt = Robolectric.buildActivity(PPTActivity.class,
                open(PPTActivity.class).putExtra("url", "ppt/plants.ppt")).setup().get();
        Intent viewer = shadowOf(ppt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://lms.learning.example/assets/uploads/ppt/plants.ppt", viewer.getDataString());
        assertEquals("application/vnd.ms-powerpoint", viewer.getType());
        // PPTActivity finishes right after handing the intent on.
        assertTrue(ppt.isFinishing());
    }

    @Test
    public void withoutAViewerThePresentationSaysSo() {
        // Makes Robolectric throw ActivityNotFoundException when no activity resolves an intent,
        // as on a device with no presentation app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PPTActivity ppt = Robolectric.buildActivity(PPTActivity.class,
                open(PPTActivity.class).putExtra("url", "ppt/plants.ppt")).setup().get();
        assertEquals("No app can open this presentation", ShadowToast.getTextOfLatestToast());
        assertTrue(ppt.isFinishing());
    }

    @Test
    public void theVideoPlaysItsUrl() {
        String url = "https://books.example/assets/uploads/images/books/plants.mp4";
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                open(VideoActivity.class).putExtra("url", url)).setup().get();
        VideoView view = video.findViewById(R.id.video);
        // The url extra reaches the VideoView unchanged.
        assertEquals(url, shadowOf(view).getVideoURIString());
        assertEquals("Getting to know plants", video.getSupportActionBar().getTitle());
    }
}
