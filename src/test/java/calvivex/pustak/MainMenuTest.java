/*
 * Starts MainMenu with a saved phone and checks the book list, a tap into BookIndex, the contact
 * page and the access-code unlock. Each check waits on the main looper, because the list fills
 * from a network reply and fragment transactions commit asynchronously.
 */
package calvivex.pustak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** Picks the toolbar's "Contact" item, as the reader does. */
    private static void openContact(MainMenu menu) {
        // Idling lets the toolbar build its menu from onCreateOptionsMenu before the first item is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem contact = ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().getItem(0);
        assertEquals("Contact", contact.getTitle().toString());
        menu.onOptionsItemSelected(contact);
        // Runs the pending fragment transaction so that the contact page's views exist.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsThePhonesBooksAndATapOpensBookIndex() throws Exception {
        Screens.signIn("9000000001");
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        final ListView list = Screens.loadedList(menu);

        // This phone is expected to own two books, with Science first.
        assertEquals(2, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.companyname);
        assertEquals("Science", title.getText().toString());

        // Tapping row 0 should pass all six fields of the first book as extras.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(BookIndex.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("ids"));
        assertEquals("Science", started.getStringExtra("title"));
        assertEquals("Class 6", started.getStringExtra("class"));
        assertEquals("science.png", started.getStringExtra("image"));
        assertEquals("science.pdf", started.getStringExtra("book_file"));
        assertEquals("Plants, animals and the world around us", started.getStringExtra("description"));
    }

    @Test
    public void theContactItemShowsThePhonesContactPageAndBackLeavesIt() {
        Screens.signIn("9000000004");
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        openContact(menu);

        WebView web = menu.findViewById(R.id.web);
        // The contact page is expected to load a page that carries the saved phone as its mobile
        // parameter.
        assertEquals("https://portal.example/pustak/contact.php?mobile=9000000004", shadowOf(web).getLastLoadedUrl());
        // Back pops the transaction added with addToBackStack, which removes the WebView again.
        menu.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(menu.findViewById(R.id.web));
    }

    @Test
    public void anAccessCodeUnlocksItsBookOnlyWhenRight() throws Exception {
        Screens.signIn("9000000005");
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        final ListView list = Screens.loadedList(menu);
        final ListAdapter before = list.getAdapter();
        openContact(menu);
        EditText code = menu.findViewById(R.id.code);

        code.setText("WRONG7");
        menu.findViewById(R.id.unlock).performClick();
        Screens.waitFor(() -> "Invalid access code".equals(ShadowToast.getTextOfLatestToast()));
        // getBooks always sets a new adapter, so keeping the same adapter instance proves that no
        // reload followed the wrong code.
        assertSame(before, list.getAdapter());

        // Surrounding spaces are expected to be ignored.
        code.setText(" MATHS7 ");
        menu.findViewById(R.id.unlock).performClick();
        Screens.waitFor(() -> "Mathematics is unlocked".equals(ShadowToast.getTextOfLatestToast()));
        // A right code is expected to reload the list, which replaces the adapter; the new one
        // holds a third book with book_id "3".
        Screens.waitFor(() -> list.getAdapter() != before);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("3", ((HashMap<?, ?>) list.getAdapter().getItem(2)).get("book_id"));
    }
}
