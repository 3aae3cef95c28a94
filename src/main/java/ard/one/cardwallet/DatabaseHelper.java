/*
 * Keeps cards, PAN entries, categories, scan records and book rows in a single SQLite database
 * opened through SQLiteOpenHelper. Card and PAN rows are grouped by the text in their card column,
 * which getcard and getpancard filter on and updatecardtype rewrites. Insert methods swallow every
 * exception and leave the database open. Delete methods log exceptions and close the database.
 * Update methods let exceptions reach the caller. Each read method maps every cursor row into a
 * Cardgetset or Pancardgetset, then closes the cursor and the database; the next
 * getReadableDatabase or getWritableDatabase call opens it again.
 */
package ard.one.cardwallet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper stores this number in the database file; a higher value makes the next open
     * call onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "database_cardwallet";
    Context con;
    private static final String DB_TABLE = "table_card";
    /**
     * The same "id" column name serves table_card, table_book_date and table_book_save; it also
     * equals KEY_ID_PAN, which is what lets updatepancard match PAN rows by KEY_ID.
     */
    private static String KEY_ID = "id";
    /**
     * Holds the card name in table_card and the book name in table_book_date; the update methods
     * for book rows match on this column by its literal name.
     */
    private static final String KEY_NAME = "book_name";
    private static final String KEY_IMAGE = "image_front";
    private static final String KEY_IMAGE_BACK = "image_back";
    /**
     * Shared by table_card and table_card_pan; it holds the card type text that queries compare
     * with plain equality, so the match is exact and case-sensitive.
     */
    private static final String KEY_CARD = "card";

    /**
     * Columns are id, book_name, image_front, image_back and card. AUTOINCREMENT keeps deleted ids
     * from being handed out again.
     */
    private static final String CREATE_TABLE_CARD = "CREATE TABLE " + DB_TABLE + "(" + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME + " TEXT," + KEY_IMAGE + " BLOB,"+ KEY_IMAGE_BACK + " BLOB,"+ KEY_CARD + " TEXT"+ ");";


    private static final String DB_TABLE_BOOK_DATE = "table_book_date";
    private static final String KEY_DATE = "book_date";
    private static final String KEY_DESC = "book_desc";
    private static final String KEY_PAGES = "book_pages";
    private static final String KEY_BOOKMARK = "book_bookmark";
    /**
     * Both the image and the book name sit in this table; rows are keyed in practice by book_name,
     * not by id.
     */
    private static final String CREATE_TABLE_BOOK_DATE = "CREATE TABLE " + DB_TABLE_BOOK_DATE + "(" + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME + " TEXT," + KEY_DESC + " TEXT," + KEY_PAGES + " TEXT," + KEY_DATE + " TEXT," + KEY_IMAGE + " BLOB," + KEY_BOOKMARK + " TEXT" + ");";


    private static final String DB_TABLE_SAVE = "table_book_save";
    private static final String KEY_BOOK = "book";
    private static final String KEY_TITLE = "text_title";
    private static final String KEY_TEXT = "text";
    private static final String KEY_CURRENT_DATE = "date";
    private static final String KEY_PHOTO = "photo";
    /**
     * Page records for a book, linked to it only by the book name stored as text.
     */
    private static final String CREATE_TABLE_BOOK_SAVE = "CREATE TABLE " + DB_TABLE_SAVE + "(" + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TITLE + " TEXT," + KEY_TEXT + " TEXT," + KEY_BOOK + " TEXT," + KEY_CURRENT_DATE + " TEXT," + KEY_PHOTO + " BLOB" + ");";

    private static final String DB_TABLE_Pan = "table_card_pan";
    private static String KEY_ID_PAN = "id";
    private static String KEY_NAME_PAN = "name";
    private static final String KEY_IMAGE_PAN = "image";
    /**
     * Like the card table, but with one image, and with name as its name column instead of
     * book_name.
     */
    private static final String CREATE_TABLE_CARD_PAN = "CREATE TABLE " + DB_TABLE_Pan + "(" + KEY_ID_PAN
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME_PAN + " TEXT,"+ KEY_IMAGE_PAN + " BLOB,"+ KEY_CARD + " TEXT"+ ");";

    private static final String DB_TABLE_CATEGORY = "table_category";
    private static String KEY_ID_CAT = "id";
    private static String KEY_NAME_CAT = "name";
    /**
     * AUTOINCREMENT makes SQLite track this table's highest id in sqlite_sequence, which
     * resetcategoryids clears.
     */
    private static final String CREATE_TABLE_CATEGORY = "CREATE TABLE " + DB_TABLE_CATEGORY + "(" + KEY_ID_CAT
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME_CAT + " TEXT"+ ");";


    private static String KEY_ID_SCAN = "id";
    private static String KEY_NAME_SCAN = "name";
    private static String KEY_DESC_SCAN = "description";
    private static String KEY_DATASCAN = "data";
    /**
     * The table name is stored on the device as spelled here. Changing the string makes queries
     * look for a table that installed databases lack until onUpgrade rebuilds them.
     */
    private static final String DB_TABLE_SCAN = "table_sacn";
    private static final String CREATE_TABLE_SCAN = "CREATE TABLE " + DB_TABLE_SCAN + "(" + KEY_ID_SCAN
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NAME_SCAN + " TEXT,"+ KEY_DESC_SCAN + " TEXT,"+ KEY_DATASCAN + " TEXT" +");";


    public DatabaseHelper(Context context) {
        // A null cursor factory gives the default SQLiteCursor.
        super(context, DATABASE_NAME,null,DATABASE_VERSION);
        this.con=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These six tables exist on a fresh install; bump DATABASE_VERSION to rebuild them
        // through onUpgrade.
        db.execSQL(CREATE_TABLE_CARD);
        db.execSQL(CREATE_TABLE_CARD_PAN);
        db.execSQL(CREATE_TABLE_CATEGORY);
        db.execSQL(CREATE_TABLE_SCAN);
        db.execSQL(CREATE_TABLE_BOOK_DATE);
        db.execSQL(CREATE_TABLE_BOOK_SAVE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logged at error level so that it shows under the default log filters.
        Log.e("version_old",""+oldVersion);
        Log.e("version_new",""+newVersion);
        // An upgrade drops every table, so all saved cards, categories and scans are lost.
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_Pan);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_SCAN);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_BOOK_DATE);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_SAVE);
        // Recreates the six empty tables after the drops above.
        onCreate(db);
    }
    /**
     * Any exception, including a failed open, is caught and dropped, and the row id that insert
     * returns is discarded, so the caller gets no sign of whether the row was stored.
     */
    public void addscandata(String name, String desc, String data) throws SQLiteException {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_NAME_SCAN, name);
            values.put(KEY_DESC_SCAN, desc);
            values.put(KEY_DATASCAN, data);
            db.insert(DB_TABLE_SCAN, null, values);
        }catch (Exception e){
        }

    }


    /**
     * Duplicate names are accepted, because the name column has no UNIQUE constraint; each call
     * adds a row with a new id.
     */
    public void addcategory(String name) throws SQLiteException {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_NAME_CAT, name);
            db.insert(DB_TABLE_CATEGORY, null, values);
        }catch (Exception e){
        }

    }

    /**
     * Byte arrays go into BLOB columns as given. A null front image is stored as NULL, and
     * ListAdapter.getImage reads the length of that array, so such a row throws when it is bound
     * there.
     */
    public void addEntry(String name, byte[] image,byte[] image_back,String card) throws SQLiteException {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_NAME, name);
            values.put(KEY_IMAGE, image);
            values.put(KEY_IMAGE_BACK, image_back);
            values.put(KEY_CARD, card);
            db.insert(DB_TABLE, null, values);
        }catch (Exception e){
        }

    }
    /**
     * The id is bound as text; the column's INTEGER affinity converts "5" so it matches row 5. An
     * unknown id deletes nothing and raises no error.
     */
    public void deletecard(String id){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(DB_TABLE, KEY_ID + "=?", new String[]{id});
            db.close();
        } catch (Exception e) {
            Log.e("Exception",""+e);
        }
    }
    /**
     * Same pattern as deletecard, applied to the scan table.
     */
    public void deletescan(String id){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(DB_TABLE_SCAN, KEY_ID_SCAN + "=?", new String[]{id});
            db.close();
        } catch (Exception e) {
            Log.e("Exception",""+e);
        }
    }

    /**
     * Only the category row is removed. Cards whose card column holds that category's text stay in
     * table_card.
     */
    public void deletecategory(String id){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(DB_TABLE_CATEGORY, KEY_ID_CAT + "=?", new String[]{id});
            db.close();
        } catch (Exception e) {
            Log.e("Exception",""+e);
        }
    }

    /**
     * An id that matches no row updates nothing, yet the log line below is still written.
     */
    public void updatecat(String id, String name) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME_CAT, name);

        // updating row
        db.update(DB_TABLE_CATEGORY, values, KEY_ID_CAT + "= ?", new String[]{id});

        Log.e("db.info","record updated");
        db.close();
    }

    /**
     * All four columns are overwritten, so the caller must pass both images and the type again
     * even when they are unchanged; a null image replaces the stored one with NULL.
     */
    public void updatecard(String id, String name, byte[] image,byte[] image_back,String card) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_IMAGE, image);
        values.put(KEY_IMAGE_BACK, image_back);
        values.put(KEY_CARD, card);

        // updating row
        db.update(DB_TABLE, values, KEY_ID + "= ?", new String[]{id});

        Log.e("db.info","record updated");
        db.close();
    }

    /**
     * Same silent-failure pattern as addEntry, for the PAN table.
     */
    public void addpanEntry(String name, byte[] image, String card) throws SQLiteException {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_NAME_PAN, name);
            values.put(KEY_IMAGE_PAN, image);
            values.put(KEY_CARD, card);
            db.insert(DB_TABLE_Pan, null, values);
        }catch (Exception e){
        }

    }
    /**
     * Closes the database after the delete, like the other delete methods.
     */
    public void deletepancard(String id){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(DB_TABLE_Pan, KEY_ID_PAN + "=?", new String[]{id});
            db.close();
        } catch (Exception e) {
            Log.e("Exception",""+e);
        }
    }
    /** Moves the cards of one type to another, as when a custom category that is their type is renamed. */
    public void updatecardtype(String card, String newcard) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CARD, newcard);
        // Every row whose type equals card gets newcard in one statement. For example, three cards
        // typed "Gym" all become "Fitness", and zero rows change if none match.
        db.update(DB_TABLE, values, KEY_CARD + "= ?", new String[]{card});
        db.close();
    }

    /** Lets the default categories, seeded again into an empty table, take the ids 1 to 8 once more. */
    public void resetcategoryids() {
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLite gives the next AUTOINCREMENT id as one more than the larger of the sequence value
        // and the current maximum id. With this row gone and the table empty, the next insert gets
        // 1; if rows up to id 3 remain, it gets 4. The database is not closed here.
        db.delete("sqlite_sequence", "name=?", new String[]{DB_TABLE_CATEGORY});
    }

    /**
     * Matches on KEY_ID, which holds the same "id" text as KEY_ID_PAN, so the PAN row with that id
     * is replaced.
     */
    public void updatepancard(String id, String name, byte[] image, String card) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME_PAN, name);
        values.put(KEY_IMAGE_PAN, image);
        values.put(KEY_CARD, card);

        // updating row
        db.update(DB_TABLE_Pan, values, KEY_ID + "= ?", new String[]{id});

        Log.e("db.info","record updated");
        db.close();
    }


    /**
     * Nothing catches errors here, so an exception reaches the caller.
     */
    public void adddateEntry(String name, String desc,String pages, String date,byte[] image,String bookmark) throws SQLiteException {

            // Without a try block, a failed open throws here; a failed insert still only returns
            // -1, which is ignored.
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_NAME, name);
            values.put(KEY_DESC, desc);
            values.put(KEY_BOOKMARK, bookmark);
            values.put(KEY_PAGES, pages);
            values.put(KEY_IMAGE, image);
            values.put(KEY_DATE, date);
            db.insert(DB_TABLE_BOOK_DATE, null, values);

    }
    /**
     * Errors are swallowed as in the other insert methods; the date is stored as whatever text the
     * caller supplies.
     */
    public void savepagecontent(String title, String content, String bookname, String date,byte[] photo) throws SQLiteException {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_TITLE, title);
            values.put(KEY_TEXT, content);
            values.put(KEY_BOOK, bookname);
            values.put(KEY_CURRENT_DATE, date);
            values.put(KEY_PHOTO, photo);
            db.insert(DB_TABLE_SAVE, null, values);
        }catch (Exception e){
        }

    }

    /**
     * The given name is both the match key and a value written, so this call can never rename a
     * row; it rewrites every row already named name and leaves the database open.
     */
    public void updatedateentry(String name, String desc,String pages, String date,byte[] image,String bookmark) throws SQLiteException {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_DESC, desc);
        values.put(KEY_BOOKMARK, bookmark);
        values.put(KEY_PAGES, pages);
        values.put(KEY_IMAGE, image);
        values.put(KEY_DATE, date);
        // String.valueOf turns a null name into the text "null", which then matches only rows
        // named "null".
        db.update(DB_TABLE_BOOK_DATE, values,"book_name=?", new String[]{String.valueOf(name)});
    }
    /**
     * Runs the same statement as updatedateentry, with the same matching rule.
     */
    public void updatedateentrynew(String name, String desc,String pages, String date,byte[] image,String bookmark) throws SQLiteException {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_DESC, desc);
        values.put(KEY_BOOKMARK, bookmark);
        values.put(KEY_PAGES, pages);
        values.put(KEY_IMAGE, image);
        values.put(KEY_DATE, date);
        db.update(DB_TABLE_BOOK_DATE, values,"book_name=?", new String[]{String.valueOf(name)});
    }

    /**
     * Reads every scan row. The query has no ORDER BY, so it fixes no row order.
     */
    public ArrayList<Cardgetset> getscandata() {
        ArrayList<Cardgetset> array_list  = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cur = db.query(DB_TABLE_SCAN, null, null, null, null, null, null);

        try {
            // An exception partway through is printed, and the rows read up to that point are
            // still returned.
            while(cur.moveToNext()) {
                int id = cur.getInt(cur.getColumnIndex(KEY_ID_SCAN));
                String name = cur.getString(cur.getColumnIndex(KEY_NAME_SCAN));
                String desc = cur.getString(cur.getColumnIndex(KEY_DESC_SCAN));
                String data = cur.getString(cur.getColumnIndex(KEY_DATASCAN));

                Cardgetset book = new Cardgetset();
                book.setId(id);
                book.setName(name);
                book.setDescription(desc);
                book.setData(data);
                array_list.add(book);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // The count logged is the total number of rows in the cursor, even if the loop stopped
        // early.
        Log.e("Records", ""+cur.getCount());

        cur.close();
        // Closing the database here means any caller that already holds this helper's database
        // object finds it closed.
        db.close();
        return array_list;
    }
    /**
     * Returns only the cards whose type equals value exactly; a null value becomes the text "null"
     * and normally matches nothing.
     */
    public ArrayList<Cardgetset> getcard(String value) {
        ArrayList<Cardgetset> array_list  = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // The bound parameter keeps value out of the SQL text, so any characters in a type name
        // are safe to pass.
        Cursor cur = db.rawQuery("SELECT * FROM " + DB_TABLE + " where " + KEY_CARD + " = ?", new String[]{String.valueOf(value)});
        try {
            while(cur.moveToNext()) {
                int id = cur.getInt(cur.getColumnIndex(KEY_ID));
                String name = cur.getString(cur.getColumnIndex(KEY_NAME));
                byte[] image_front = cur.getBlob(cur.getColumnIndex(KEY_IMAGE));
                byte[] image_back = cur.getBlob(cur.getColumnIndex(KEY_IMAGE_BACK));
                String card = cur.getString(cur.getColumnIndex(KEY_CARD));

                Cardgetset book = new Cardgetset();
                book.setId(id);
                book.setName(name);
                book.setImage_front(image_front);
                book.setImage_back(image_back);
                book.setCard(card);
                array_list.add(book);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        Log.e("Records", ""+cur.getCount());

        cur.close();
        db.close();
        return array_list;
    }

    /**
     * Only id and name are filled in; the other Cardgetset fields stay at their defaults.
     */
    public ArrayList<Cardgetset> getcategory() {
        ArrayList<Cardgetset> array_list  = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cur = db.query(DB_TABLE_CATEGORY, null, null, null, null, null, null);

         try {
        while(cur.moveToNext()) {
            int id = cur.getInt(cur.getColumnIndex(KEY_ID_CAT));
            String name = cur.getString(cur.getColumnIndex(KEY_NAME_CAT));

            Cardgetset book = new Cardgetset();
            book.setId(id);
            book.setName(name);

                 array_list.add(book);
        }
         }
         catch(Exception e) {
            e.printStackTrace();
        }
         Log.e("Records", ""+cur.getCount());

          cur.close();
          db.close();
        return array_list;
    }

    /**
     * Same filtering as getcard, but it builds Pancardgetset objects with a single image.
     */
    public ArrayList<Pancardgetset> getpancard(String value) {
        ArrayList<Pancardgetset> array_list  = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cur = db.rawQuery("SELECT * FROM " + DB_TABLE_Pan + " where " + KEY_CARD + " = ?", new String[]{String.valueOf(value)});
        try {
            while(cur.moveToNext()) {
                int id = cur.getInt(cur.getColumnIndex(KEY_ID_PAN));
                String name = cur.getString(cur.getColumnIndex(KEY_NAME_PAN));
                byte[] image_pan = cur.getBlob(cur.getColumnIndex(KEY_IMAGE_PAN));
                String card = cur.getString(cur.getColumnIndex(KEY_CARD));

                Pancardgetset book = new Pancardgetset();
                book.setId(id);
                book.setName(name);
                book.setImage(image_pan);
                book.setCard(card);
                array_list.add(book);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        Log.e("Records", ""+cur.getCount());

        cur.close();
        db.close();
        return array_list;
    }


}
