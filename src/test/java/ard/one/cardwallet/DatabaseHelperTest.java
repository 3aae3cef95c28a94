/*
 * Exercises DatabaseHelper against Robolectric's SQLite. One test fills three tables and then runs
 * the upgrade; the other inserts and updates book rows and reads them back through raw SQL.
 */
package ard.one.cardwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tables that no screen shows: the upgrade that rebuilds them all, and the book entries. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * The query must yield exactly one row; its first column is returned as text. The count check
     * is what proves an update changed the row instead of adding another.
     */
    private String one(String sql) {
        try (Cursor cur = db.getReadableDatabase().rawQuery(sql, null)) {
            assertEquals(1, cur.getCount());
            cur.moveToFirst();
            return cur.getString(0);
        }
    }

    @Test
    public void upgradeRebuildsEveryTable() {
        db.addcategory("Library");
        db.addscandata("Shop", "desc", "123");
        db.addEntry("Asha", new byte[]{1}, new byte[]{1}, "1");
        // Afterwards the three reads return empty lists, so the rebuilt tables keep none of the
        // rows added above.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertTrue(db.getcategory().isEmpty());
        assertTrue(db.getscandata().isEmpty());
        assertTrue(db.getcard("1").isEmpty());
    }

    @Test
    public void bookEntriesAndPagesAreStoredAndUpdated() {
        db.adddateEntry("Atlas", "maps", "10", "2026-01-01", new byte[]{1}, "3");
        // The title is the same as in the insert, so the update targets that row; one() then
        // confirms there is still a single row.
        db.updatedateentry("Atlas", "world maps", "12", "2026-01-02", new byte[]{1}, "4");
        assertEquals("world maps", one("SELECT book_desc FROM table_book_date"));
        db.updatedateentrynew("Atlas", "old maps", "12", "2026-01-03", new byte[]{1}, "5");
        assertEquals("old maps", one("SELECT book_desc FROM table_book_date"));

        db.savepagecontent("Page 1", "North", "Atlas", "2026-01-01", new byte[]{1});
        assertEquals("North", one("SELECT text FROM table_book_save"));
    }
}
