/*
 * Drives BookIndex as MainMenu would start it and waits for its chapter list before each check.
 * The first test taps chapters and dialog options and checks which viewer each option starts, and
 * with what extras. The other two check that the pager's first page shows a download button only
 * when the book has a PDF file name. Pressing that button should queue one DownloadManager request
 * and show a toast.
 */
package calvivex.pustak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookIndexTest {

    /** Opens BookIndex as MainMenu does, and waits for the chapter list. */
    private BookIndex open(String book_file) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookIndex.class)
                .putExtra("ids", "1").putExtra("title", "Science").putExtra("description", "Plants")
                .putExtra("image", "science.png").putExtra("class", "Class 6").putExtra("book_file", book_file);
        BookIndex book = Robolectric.buildActivity(BookIndex.class, intent).setup().get();
        Screens.loadedList(book);
        return book;
    }

    /**
     * Taps a chapter row, then the given option in the dialog it opens, and returns the activity
     * that was started. getNextStartedActivity consumes intents in order, so each call sees only
     * its own.
     */
    private Intent choose(BookIndex book, int chapter, int option) {
        ((ListView) book.findViewById(R.id.listview)).performItemClick(null, chapter, chapter);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        return shadowOf(book).getNextStartedActivity();
    }

    @Test
    public void listsTheChaptersAndEachChoiceOpensItsScreen() throws Exception {
        BookIndex book = open("science.pdf");
        assertEquals(2, ((ListView) book.findViewById(R.id.listview)).getAdapter().getCount());

        // Option 0 of the second chapter opens the presentation, passing its relative path, page 2
        // and the chapter title.
        Intent ppt = choose(book, 1, 0);
        assertEquals(PPTActivity.class.getName(), ppt.getComponent().getClassName());
        assertEquals("ppt/plants.ppt", ppt.getStringExtra("url"));
        assertEquals("2", ppt.getStringExtra("page_no"));
        assertEquals("Getting to know plants", ppt.getStringExtra("title"));

        // Option 1 of the same chapter opens the PDF viewer at page 3 of the book's own file.
        Intent pdf = choose(book, 1, 1);
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("3", pdf.getStringExtra("page_no"));
        assertEquals("science.pdf", pdf.getStringExtra("book_file"));

        // Option 2 of the first chapter plays that chapter's video, which is passed as a full
        // address.
        Intent video = choose(book, 0, 2);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://books.example/assets/uploads/images/books/food.mp4", video.getStringExtra("url"));
        assertEquals("Where does food come from", video.getStringExtra("title"));
    }

    @Test
    public void thePdfBooksDownloadButtonQueuesTheDownload() throws Exception {
        BookIndex book = open("science.pdf");
        // The download button sits in the pager's first child view, not in the chapter rows.
        View download = ((ViewPager) book.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.download);
        assertEquals(View.VISIBLE, download.getVisibility());

        download.performClick();
        DownloadManager manager = (DownloadManager) book.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued, for the book file's full address.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("https://books.example/assets/uploads/images/books/science.pdf",
                shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        assertEquals("please check download folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookWithoutAPdfHasNoDownloadButton() throws Exception {
        // With an empty book_file the button is expected to be hidden.
        BookIndex book = open("");
        View download = ((ViewPager) book.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.download);
        assertEquals(View.GONE, download.getVisibility());
    }
}
