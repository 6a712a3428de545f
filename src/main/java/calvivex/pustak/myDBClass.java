/*
 * SQLite helper for a local library database holding three tables: books, per-book index entries,
 * and book files. Android opens the database lazily, calling onCreate to build the tables on first
 * use and onUpgrade when DATABASE_VERSION rises. SelectAllData reads any table through the
 * readable connection and returns each row as a short text summary.
 */
package calvivex.pustak;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class myDBClass extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "cehtana_lms";
    private static final String TABLE_BOOKS = "books";
    private static final String TABLE_INDEX = "books_index";
    private static final String TABLE_FILES = "books_files";

    public myDBClass(Context context){

    // Only the name and version are passed here, so the file is opened or created on the first
    // getReadableDatabase or getWritableDatabase call.
    super(context,DATABASE_NAME,null,DATABASE_VERSION);

}
    //This method will create required table if table not found.
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column except id is TEXT, so ids like book_id are stored as strings; SQLite does
        // not enforce the declared lengths.
        String createTableBooks = "CREATE TABLE books(id INTEGER PRIMARY KEY AUTOINCREMENT, book_id TEXT(100), code TEXT(100), description TEXT(100), image TEXT(100), image2 TEXT(100), class TEXT(100), groups TEXT(100), access_code TEXT(100), series TEXT(100));";
        sqLiteDatabase.execSQL(createTableBooks);
        String createTableIndex = "CREATE TABLE books_index(id INTEGER PRIMARY KEY AUTOINCREMENT, index_id TEXT(100), book_id TEXT(100), name TEXT(250), page_no    TEXT(100), chapter_no TEXT(100), book_code TEXT(100), access_code TEXT(100));";
        sqLiteDatabase.execSQL(createTableIndex);
        String createTableFiles = "CREATE TABLE books_files(id INTEGER PRIMARY KEY AUTOINCREMENT, index_id TEXT(100), book_id TEXT(100), group_id TEXT(100), image2 TEXT(100), name TEXT(250), type TEXT(100), file TEXT(250), status TEXT(5));";
        sqLiteDatabase.execSQL(createTableFiles);
        Log.d("CREATE TABLE","Create Table Successfully.");
    }

    public String[] SelectAllData(String table_name) {
        String[] rows = null;
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM "+table_name, null);
            // An empty table leaves rows null, so callers cannot tell it apart from a failed
            // query.
            if(cursor != null && cursor.moveToFirst())
            {
                rows=new String[cursor.getCount()];
                int i=0;
                do
                {
                    // Only the first three columns are joined, e.g. a books row with id 1, book_id
                    // B7 and code X gives "1 - B7 - X".
                    rows[i] = cursor.getString(0)+" - "+cursor.getString(1)+" - "+cursor.getString(2);
                    i++;
                }while(cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception e)
        {
            return null;
        }
        return rows;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // All stored data is discarded on a version change; onCreate then rebuilds empty tables.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_INDEX);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FILES);
        onCreate(sqLiteDatabase);
    }

}
