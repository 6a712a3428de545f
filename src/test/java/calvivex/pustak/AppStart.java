package calvivex.pustak;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does: MainMenu under Robolectric against the stand-in server, then
 * prints the book list it shows. Not part of the test suite: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.signIn("9000000000");
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        final ListView list = Screens.loadedList(menu);
        System.out.println("MainMenu shows " + list.getAdapter().getCount() + " books for " + MainMenu.mobile + ":");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.companyname) + " | " + text(row, R.id.contact) + " | " + text(row, R.id.category));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
