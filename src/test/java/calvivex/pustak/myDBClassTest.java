/*
 * Checks what myDBClass.SelectAllData returns for filled, empty and unknown tables, and that
 * onUpgrade empties existing rows.
 */
package calvivex.pustak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class myDBClassTest {

    @Test
    public void selectAllDataGivesARowAStringOrNull() {
        myDBClass store = new myDBClass(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = store.getWritableDatabase();
        // Two rows go into books, with book_id B1 and B2 and codes C1 and C2.
        for (String book : new String[]{"B1", "B2"}) {
            ContentValues row = new ContentValues();
            row.put("book_id", book);
            row.put("code", "C" + book.substring(1));
            db.insert("books", null, row);
        }

        // Each row is expected as its columns joined by " - ", starting with 1 and 2 for the two
        // rows in insertion order.
        assertArrayEquals(new String[]{"1 - B1 - C1", "2 - B2 - C2"}, store.SelectAllData("books"));
        assertNull(store.SelectAllData("books_index"));
        assertNull(store.SelectAllData("books_files"));
        // Empty and nonexistent tables both give null, not an empty array.
        assertNull(store.SelectAllData("no_such_table"));
    }

    @Test
    public void anUpgradeRebuildsEveryTable() {
        myDBClass store = new myDBClass(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = store.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("book_id", "B1");
        db.insert("books_files", null, row);

        // The row inserted into books_files above is expected to be gone after the upgrade.
        store.onUpgrade(db, 1, 2);
        assertNull(store.SelectAllData("books_files"));
    }
}
