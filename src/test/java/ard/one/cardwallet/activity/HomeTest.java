/*
 * Robolectric tests drive the home screen's category grid the way a user would, then check both
 * the drawn tiles and what DatabaseHelper reads back. Each test may seed cards first, sets up
 * HomeActivity, and then taps the floating button, the overlay or a tile's dialog through the
 * Screens helpers. The input and choose helpers act on whichever dialog opened last, so each tap
 * must come right before the dialog step it feeds. The counts assume the home screen has stored
 * eight default categories once it is set up.
 */
package ard.one.cardwallet.activity;

import static ard.one.cardwallet.activity.Screens.choose;
import static ard.one.cardwallet.activity.Screens.idle;
import static ard.one.cardwallet.activity.Screens.next;
import static ard.one.cardwallet.activity.Screens.row;
import static ard.one.cardwallet.activity.Screens.tap;
import static ard.one.cardwallet.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import ard.one.cardwallet.DatabaseHelper;
import ard.one.cardwallet.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Cards written here before setupActivity are what the home screen counts, and categories the
     * activity adds, renames or deletes are read back through this helper.
     */
    final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Both HomeActivity and ListActivity use this id for their grid, so the helper serves either
     * screen.
     */
    static RecyclerView grid(Activity home) {
        return home.findViewById(R.id.recyclerview);
    }

    /** Types into the open input dialog and presses its positive button. */
    static void input(String text) {
        // The cast only holds if the last tap opened the MaterialDialog input box; any later
        // dialog would be returned instead.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        // Draining the main looper lets the toast and the grid refresh land before the caller
        // asserts.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void firstLaunchShowsDefaultCategoriesWithCardCounts() {
        // Tile 0 counts the addEntry card and tile 2 counts the addpanEntry card marked "2", so
        // the expected sizes are 1, 0, 1 for the first three tiles.
        db.addEntry("Mine", new byte[]{1}, new byte[]{1}, "1");
        db.addpanEntry("Vote", new byte[]{1}, "2");
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        // The eight tiles match the eight stored categories, which shows the defaults are written
        // to the database, not only shown.
        assertEquals(8, grid(home).getAdapter().getItemCount());
        assertEquals(8, db.getcategory().size());
        assertEquals("Aaadhar card", text(row(home, 0), R.id.txt_cat));
        assertEquals("1", text(row(home, 0), R.id.txt_size));
        assertEquals("0", text(row(home, 1), R.id.txt_size));
        assertEquals("1", text(row(home, 2), R.id.txt_size));
        assertEquals("Others Card", text(row(home, 7), R.id.txt_cat));
    }

    @Test
    public void floatingButtonAddsACategoryButNotAnEmptyOne() {
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        tap(home, R.id.fab);
        // An empty name shows a toast and leaves the category count at 8.
        input("");
        assertEquals("Please enter value...", ShadowToast.getTextOfLatestToast());
        assertEquals(8, db.getcategory().size());
        tap(home, R.id.fab);
        input("Library card");
        assertEquals(9, db.getcategory().size());
        // A new category lands after the defaults, at position 8.
        assertEquals("Library card", text(row(home, 8), R.id.txt_cat));
    }

    @Test
    public void overlayAddsACategoryAndBackClosesItFirst() {
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        // This button opens an overlay inside the layout rather than a dialog, so visibility is
        // what the test checks.
        tap(home, R.id.animation_view_plus);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rel_dialog).getVisibility());
        ((EditText) home.findViewById(R.id.edt_category)).setText("Gym card");
        tap(home, R.id.btn_add);
        assertEquals(View.GONE, home.findViewById(R.id.rel_dialog).getVisibility());
        assertEquals("Gym card", text(row(home, 8), R.id.txt_cat));

        tap(home, R.id.animation_view_plus);
        // The first back only hides an open overlay; only the second back, with nothing open,
        // finishes the screen.
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.rel_dialog).getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void viewOpensTheEntryScreenWhenEmptyAndTheListWhenNot() {
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        // Action 0 is View: an empty Aadhaar tile opens the entry screen, passing the card key
        // "aadhar".
        choose(home, 0, 0);
        assertEquals("aadhar", next(home, AadharCardActivity.class).get().getIntent().getStringExtra("card"));
        db.addEntry("Mine", new byte[]{1}, new byte[]{1}, "1");
        // Once the tile has one card, the same View opens the list screen with the same key.
        choose(home, 0, 0);
        assertEquals("aadhar", next(home, ListActivity.class).get().getIntent().getStringExtra("card"));
        // Tile 3 uses the key "drive", and its list shows the one licence card added for it.
        choose(home, 3, 0);
        next(home, DrivingCardActivity.class);
        db.addpanEntry("Licence", new byte[]{1}, "3");
        choose(home, 3, 0);
        ListActivity drive = next(home, ListActivity.class).get();
        assertEquals("drive", drive.getIntent().getStringExtra("card"));
        assertEquals(1, grid(drive).getAdapter().getItemCount());
    }

    @Test
    public void renameStoresTheNewNameButNotAnEmptyOne() {
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        // Action 1 is Rename, here on the Passport tile.
        choose(home, 4, 1);
        input("");
        assertEquals("Please enter value...", ShadowToast.getTextOfLatestToast());
        // get(4) relies on the stored category order matching the tile order.
        assertEquals("Passport", db.getcategory().get(4).getName());
        choose(home, 4, 1);
        input("Travel passport");
        assertEquals("Travel passport", db.getcategory().get(4).getName());
        assertEquals("Travel passport", text(row(home, 4), R.id.txt_cat));
    }

    @Test
    public void deleteRemovesTheCategoryAndItsTileAndTheOthersKeepTheirCards() {
        db.addpanEntry("Vote", new byte[]{1}, "2");
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        // Deleting tile 1 shifts the later tiles up by one, so the Voting Card tile moves to
        // position 1 and keeps its count of 1. Seven child views show the old tile was removed.
        choose(home, 1, 2);
        assertEquals(7, db.getcategory().size());
        assertEquals("Voting Card", db.getcategory().get(1).getName());
        assertEquals("Voting Card", text(row(home, 1), R.id.txt_cat));
        assertEquals("1", text(row(home, 1), R.id.txt_size));
        assertEquals(7, grid(home).getChildCount());
        // View on the shifted tile still passes "vote", so a tile's key follows its category, not
        // its position.
        choose(home, 1, 0);
        assertEquals("vote", next(home, ListActivity.class).get().getIntent().getStringExtra("card"));
    }

    @Test
    public void settingsLeadToTheScanner() {
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        // Settings opens from this animation view, and its scanner button starts ScannerActivity.
        tap(home, R.id.animation_view);
        Activity settings = next(home, SettingActivity.class).get();
        tap(settings, R.id.btn_scanner);
        next(settings, ScannerActivity.class);
    }
}
