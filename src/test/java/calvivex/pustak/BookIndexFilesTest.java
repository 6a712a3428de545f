/*
 * Opens BookIndexFiles with the extras of one book index entry and waits for its file list. It
 * checks the entry title, the number of files and the name in one row. It then picks the third
 * dialog option for the first file and checks the VideoActivity that is started.
 */
package calvivex.pustak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookIndexFilesTest {

    @Test
    public void listsTheEntrysFilesAndOpensOneAsAVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookIndexFiles.class)
                .putExtra("ids", "1").putExtra("index_id", "11").putExtra("title", "Food")
                .putExtra("page_no", "2").putExtra("book_file", "science.pdf");
        BookIndexFiles files = Robolectric.buildActivity(BookIndexFiles.class, intent).setup().get();
        ListView list = Screens.loadedList(files);

        assertEquals("Food", ((TextView) files.findViewById(R.id.name)).getText().toString());
        // Two files are expected for entry 11, the second named "Food slides".
        assertEquals(2, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.contact);
        assertEquals("Food slides", name.getText().toString());

        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Option 2 is expected to open VideoActivity, with Config.IMG_URL plus the file's name as
        // url and the file's title as title.
        Intent video = shadowOf(files).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Config.IMG_URL + "food-notes.pdf", video.getStringExtra("url"));
        assertEquals("Food notes", video.getStringExtra("title"));
    }
}
