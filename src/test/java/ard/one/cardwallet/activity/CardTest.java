/*
 * Drives the real screens under Robolectric, starting from HomeActivity, and seeds or checks rows
 * directly through DatabaseHelper. photo() answers the gallery or camera intent and the uCrop
 * request with JPEGs of known width, and each test identifies an image by its decoded width. As
 * the tests use them, home row 0 holds two-sided code "1", rows 1 to 3 hold one-sided codes "1" to
 * "3", rows 4 to 6 hold two-sided codes "2" to "4", and row 8 holds the first custom category,
 * keyed by its name.
 */
package ard.one.cardwallet.activity;

import static ard.one.cardwallet.activity.Screens.answer;
import static ard.one.cardwallet.activity.Screens.choose;
import static ard.one.cardwallet.activity.Screens.idle;
import static ard.one.cardwallet.activity.Screens.next;
import static ard.one.cardwallet.activity.Screens.row;
import static ard.one.cardwallet.activity.Screens.tap;
import static ard.one.cardwallet.activity.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import ard.one.cardwallet.Cardgetset;
import ard.one.cardwallet.DatabaseHelper;
import ard.one.cardwallet.Helper;
import ard.one.cardwallet.R;

import com.google.common.io.ByteStreams;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Two-sided cards (AadharCardActivity) and one-sided cards (Pan/Voting/Driving): add, browse, update, delete, share. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * Both ids come from SweetAlert's dialog layout, so sweet() finds them in whichever SweetAlert
     * dialog is on top.
     */
    private static final int GALLERY = cn.pedant.SweetAlert.R.id.cancel_button; // also "Update"
    private static final int CAMERA = cn.pedant.SweetAlert.R.id.confirm_button; // also "Preview"

    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(app);
    /**
     * Width of the next cropped JPEG. photo() increments it, so each crop in a test decodes to its
     * own width: 100 for the first, 101 for the second, well clear of the 10 to 32 widths of
     * seeded images.
     */
    private int shots = 100;

    /**
     * The device's media store, absent under Robolectric: it scans the camera's file:// output
     * (the framework asks it when the camera is started) and takes no images, as without the
     * storage permission.
     */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * Null for every insert: no row is created, so nothing is saved into shared media.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * Update and delete report one row changed without touching anything.
         */
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 1; }
        @Override public int delete(Uri uri, String where, String[] args) { return 1; }
        /**
         * Queries return no cursor, and getType reports every Uri as a JPEG.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
    }

    @Before
    public void setUp() {
        // Registered before any activity starts, so the framework's media-store calls during
        // camera setup reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The FileProvider keeps the roots of the first app it served; each test has its own cache.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        Helper.key = "no"; // a fresh process's value; the static outlives earlier tests
    }

    // ---- helpers ----

    /** A real JPEG of the given size; the size tells the images apart once decoded. */
    private static byte[] jpeg(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The colour only varies the pixels; the tests compare dimensions, never colours.
        bitmap.eraseColor(Color.rgb(w, h, 90));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality-90 JPEG changes pixel values but keeps the exact width and height. That is why
        // images are told apart by decoded width, except where the stored bytes must be exactly
        // the ones written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static int width(byte[] image) {
        // Decodes the whole image only to read its width; bytes that do not decode give a null
        // bitmap and fail here with NullPointerException.
        return BitmapFactory.decodeByteArray(image, 0, image.length).getWidth();
    }

    private static int shownWidth(Activity a, int id) {
        // Expects the view's drawable to be a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    private static File write(File file, byte[] bytes) throws IOException {
        // Creates missing parent folders first, since the screen's output path and the cache path
        // may not exist yet; the file is returned so calls can be chained.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The user comes back to a screen that another one covered. */
    private static <T extends Activity> T back(ActivityController<T> controller) {
        // The full pause, stop, restart and resume sequence matches leaving for another screen and
        // coming back. idle then runs whatever the screen posted while resuming, so the views read
        // afterwards are current.
        controller.pause().stop().restart().resume();
        idle();
        return controller.get();
    }

    /** The names the card list shows. */
    private static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        // Counts the adapter's items rather than the laid-out children, then reads the name of
        // each row by position.
        int count = ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            names.add(text(row(list, i), R.id.txt_name));
        }
        return names;
    }

    private static void sweet(int button) {
        // Clicks in the most recent dialog, so this must run right after the dialog holding the
        // button appears; idle lets the click's follow-up work finish.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /**
     * Sets the text directly, with no key events or focus change; the screens read the field only
     * when a button is tapped.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Grants the permission if the system asks for it. */
    private static void grantIfAsked(Activity a) {
        // Peeks rather than takes, so when no permission request was made the gallery or camera
        // intent stays queued for the caller. Some activity must have been started, or getAction
        // fails on null.
        if (Screens.REQUEST_PERMISSIONS.equals(shadowOf(a).peekNextStartedActivity().getAction())) {
            answer(a, true);
        }
    }

    /** The file lies in the app's own storage, not in shared storage. */
    private void assertInAppStorage(Uri uri) {
        // Compares the Uri's path with the app's external files directory as a plain string
        // prefix.
        assertTrue(uri.getPath().startsWith(app.getExternalFilesDir(null).getPath()));
    }

    /**
     * Taps the image view and picks Gallery or Camera, granting the permission if the system asks
     * for it; the gallery hands back a picked JPEG, the
     * camera writes one to the path the screen chose, then uCrop, asked for at most the screen's
     * size, writes the cropped JPEG to the screen's output path. Both paths lie in the app's own
     * storage. Returns the cropped bytes the screen should now hold.
     */
    private byte[] photo(Activity a, int imageView, int source) throws IOException {
        tap(a, imageView);
        sweet(source);
        // After a grant, the real gallery or camera intent follows the permission request in the
        // queue.
        grantIfAsked(a);
        Intent asked = shadowOf(a).getNextStartedActivity();
        if (source == CAMERA) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            // The camera writes where EXTRA_OUTPUT points and its result carries no data, so the
            // screen has to remember this Uri itself.
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertInAppStorage(output);
            // A 400 by 300 shot, larger than any crop, so its width never matches a crop width.
            write(new File(output.getPath()), jpeg(400, 300));
            shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            File picked = write(new File(app.getCacheDir(), "picked.jpg"), jpeg(300, 200));
            shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        Intent crop = shadowOf(a).getNextStartedActivity();
        // Whichever source was used, the next step must be uCrop, launched as an explicit
        // component.
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertInAppStorage(cropped);
        // The crop's maximum width must equal the display width in pixels, so saved images are
        // never wider than the screen.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        // Writes uCrop's result itself: the first call in a test writes a 100 by 50 JPEG, the
        // second a 101 by 50 one.
        byte[] bytes = jpeg(shots++, 50);
        write(new File(cropped.getPath()), bytes);
        // uCrop returns the output Uri in the result extras, and the screen reads the cropped
        // image from there.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // idle lets the screen finish loading the crop before the caller taps save.
        idle();
        return bytes;
    }

    private static String toast() {
        // The text of the newest toast, or null when no toast has been shown in this test; the
        // no-toast checks depend on that null.
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- two-sided cards ----

    @Test
    public void twoSidedAddFromGalleryAndCameraShowsInListAndTile() throws IOException {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Row 0 with the first option opens the add screen for two-sided cards stored under code
        // "1".
        choose(home.get(), 0, 0);
        AadharCardActivity add = next(home.get(), AadharCardActivity.class).get();
        type(add, R.id.edt_name, "Asha");
        byte[] front = photo(add, R.id.img_front, GALLERY);
        byte[] back = photo(add, R.id.img_back, CAMERA);
        // A valid save finishes the add screen and stores exactly the cropped bytes for the front
        // and the back.
        tap(add, R.id.btn_save);
        assertTrue(add.isFinishing());
        Cardgetset saved = db.getcard("1").get(0);
        assertEquals("Asha", saved.getName());
        assertArrayEquals(front, saved.getImage_front());
        assertArrayEquals(back, saved.getImage_back());
        // Back on home, row 0's count now reads 1.
        assertEquals("1", text(row(back(home), 0), R.id.txt_size));

        choose(home.get(), 0, 0);
        ActivityController<ListActivity> list = next(home.get(), ListActivity.class);
        assertEquals(Arrays.asList("Asha"), names(list.get()));
        // The list's add button opens the same add screen for the same category.
        tap(list.get(), R.id.fab);
        AadharCardActivity second = next(list.get(), AadharCardActivity.class).get();
        type(second, R.id.edt_name, "Ravi");
        front = photo(second, R.id.img_front, CAMERA);
        back = photo(second, R.id.img_back, GALLERY);
        tap(second, R.id.btn_save);
        // New cards are added after existing ones, and the home count rises to 2.
        assertEquals(Arrays.asList("Asha", "Ravi"), names(back(list)));
        saved = db.getcard("1").get(1);
        assertArrayEquals(front, saved.getImage_front());
        assertArrayEquals(back, saved.getImage_back());
        assertEquals("2", text(row(back(home), 0), R.id.txt_size));
    }

    @Test
    public void twoSidedSaveNeedsNameFrontAndBackOnCustomCategory() throws IOException {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Adds a custom category. It becomes home row 8, after the built-in rows, and its name is
        // the code its cards are stored under.
        tap(home.get(), R.id.animation_view_plus);
        type(home.get(), R.id.edt_category, "Library");
        tap(home.get(), R.id.btn_add);
        choose(home.get(), 8, 0);
        AadharCardActivity add = next(home.get(), AadharCardActivity.class).get();
        // The add screen's header shows the category name.
        assertEquals("Library", text(add.getWindow().getDecorView(), R.id.txt_header));

        // Each missing field stops the save in turn. A blank name sets an error on the field with
        // no toast; a missing front, then a missing back, each shows a toast; nothing is written
        // while any of them is missing.
        tap(add, R.id.btn_save);
        assertEquals("Enter Name", ((EditText) add.findViewById(R.id.edt_name)).getError().toString());
        assertNull(toast());
        type(add, R.id.edt_name, "Member card");
        tap(add, R.id.btn_save);
        assertEquals("Add frontside photo", toast());
        photo(add, R.id.img_front, GALLERY);
        tap(add, R.id.btn_save);
        assertEquals("Add backside photo", toast());
        assertTrue(db.getcard("Library").isEmpty());
        assertFalse(add.isFinishing());

        photo(add, R.id.img_back, GALLERY);
        tap(add, R.id.btn_save);
        assertEquals("Member card", db.getcard("Library").get(0).getName());
        assertEquals("1", text(row(back(home), 8), R.id.txt_size));

        // A second custom category lands on row 9 with no cards.
        tap(home.get(), R.id.animation_view_plus);
        type(home.get(), R.id.edt_category, "Gym");
        tap(home.get(), R.id.btn_add);
        assertEquals("0", text(row(home.get(), 9), R.id.txt_size));
        // The second option on row 8, answered with "Books" in the input dialog, leaves that row's
        // count at 1.
        choose(home.get(), 8, 1);
        HomeTest.input("Books");
        assertEquals("1", text(row(home.get(), 8), R.id.txt_size));
    }

    @Test
    public void twoSidedBrowseWalksTheCategoryAndToastsAtBothEnds() {
        // One Aadhar card under code "1" and three passports under "2". Front widths are 20 plus
        // the index and back widths 30 plus the index, so each shown image identifies its entry.
        db.addEntry("Aadhar", jpeg(10, 10), jpeg(11, 10), "1");
        for (int i = 0; i < 3; i++) {
            db.addEntry("Passport " + i, jpeg(20 + i, 10), jpeg(30 + i, 10), "2");
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        choose(home.get(), 4, 0);
        ListActivity list = next(home.get(), ListActivity.class).get();
        // Row 4 lists only code "2", in insertion order.
        assertEquals(Arrays.asList("Passport 0", "Passport 1", "Passport 2"), names(list));
        // Opening index 1 starts the card screen at Passport 1, with widths 21 and 31.
        row(list, 1).findViewById(R.id.rel_card).performClick();
        AadharCardActivity card = next(list, AadharCardActivity.class).get();
        assertShows(card, "Passport 1", 21, 31);

        tap(card, R.id.btn_next);
        assertShows(card, "Passport 2", 22, 32);
        // At the last entry, next shows a toast and leaves the shown card unchanged; prev behaves
        // the same way at the first entry.
        tap(card, R.id.btn_next);
        assertEquals("Not available next data!", toast());
        assertShows(card, "Passport 2", 22, 32);
        tap(card, R.id.btn_prev);
        tap(card, R.id.btn_prev);
        assertShows(card, "Passport 0", 20, 30);
        tap(card, R.id.btn_prev);
        assertEquals("Not available previous data!", toast());
        assertShows(card, "Passport 0", 20, 30);
    }

    /**
     * A back width of 0 skips the back-side check, for one-sided screens that show only a front.
     */
    private static void assertShows(Activity card, String name, int front, int back) {
        assertEquals(name, text(card.getWindow().getDecorView(), R.id.edt_getname));
        assertEquals(front, shownWidth(card, R.id.img_frontview));
        if (back > 0) {
            assertEquals(back, shownWidth(card, R.id.img_backview));
        }
    }

    @Test
    public void twoSidedUpdateAndDeleteShowInTheList() {
        // Both cards are stored under code "3", which home row 5 opens.
        db.addEntry("Shop", jpeg(20, 10), jpeg(30, 10), "3");
        db.addEntry("Office", jpeg(21, 10), jpeg(31, 10), "3");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        choose(home.get(), 5, 0);
        ActivityController<ListActivity> list = next(home.get(), ListActivity.class);
        row(list.get(), 0).findViewById(R.id.rel_card).performClick();
        AadharCardActivity card = next(list.get(), AadharCardActivity.class).get();
        // Renaming through the shown name field and Update keeps the card's position and both
        // stored images, widths 20 and 30.
        type(card, R.id.edt_getname, "Shop (new)");
        tap(card, R.id.btn_update);
        assertTrue(card.isFinishing());
        assertEquals(Arrays.asList("Shop (new)", "Office"), names(back(list)));
        assertEquals(20, width(db.getcard("3").get(0).getImage_front()));
        assertEquals(30, width(db.getcard("3").get(0).getImage_back()));

        row(list.get(), 1).findViewById(R.id.rel_card).performClick();
        card = next(list.get(), AadharCardActivity.class).get();
        // Delete finishes the screen and removes only the opened card.
        tap(card, R.id.btn_delete);
        assertTrue(card.isFinishing());
        assertEquals(Arrays.asList("Shop (new)"), names(back(list)));
        assertEquals(1, db.getcard("3").size());
    }

    @Test
    public void twoSidedShareSendsBothSidesAndPreviewSharesTheShownSide() throws IOException {
        db.addEntry("Car", jpeg(20, 10), jpeg(30, 10), "4");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        choose(home.get(), 6, 0);
        ListActivity list = next(home.get(), ListActivity.class).get();
        row(list, 0).findViewById(R.id.rel_card).performClick();
        AadharCardActivity card = next(list, AadharCardActivity.class).get();

        // Share sends both sides through one chooser, front then back, each served by the app's
        // FileProvider.
        tap(card, R.id.btn_share);
        Intent send = shared(card);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        assertEquals(20, width(read(images.get(0))));
        assertEquals(30, width(read(images.get(1))));

        // Tapping the back image and choosing Preview opens the pager on page 1, the back; sharing
        // from the pager sends the page being shown.
        tap(card, R.id.img_backview);
        sweet(CAMERA);
        PhotoShareActivity preview = next(card, PhotoShareActivity.class).get();
        ViewPager pager = preview.findViewById(R.id.viewpager);
        assertEquals(Arrays.asList(20, 30), pages(pager));
        assertEquals(1, pager.getCurrentItem());
        tap(preview, R.id.btn_share);
        assertEquals(30, width(read(shared(preview).getParcelableExtra(Intent.EXTRA_STREAM))));
        pager.setCurrentItem(0);
        tap(preview, R.id.btn_share);
        assertEquals(20, width(read(shared(preview).getParcelableExtra(Intent.EXTRA_STREAM))));

        // Opened from the front image, the pager starts on page 0.
        tap(card, R.id.img_frontview);
        sweet(CAMERA);
        assertEquals(0, ((ViewPager) next(card, PhotoShareActivity.class).get().findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The widths of the images on the pager's pages, left to right. */
    private static List<Integer> pages(ViewPager pager) {
        // ViewPager's child order is the order in which pages were added, not their position, so
        // the children are sorted by left edge to get on-screen order.
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(pager.getChildAt(i));
        }
        pages.sort((a, b) -> a.getLeft() - b.getLeft());
        List<Integer> widths = new ArrayList<>();
        for (View page : pages) {
            widths.add(((BitmapDrawable) ((ImageView) page.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
        }
        return widths;
    }

    /** The intent a share chooser was asked to send. */
    private static Intent shared(Activity a) {
        // Takes the next started activity, which must be a chooser, and returns the share intent
        // it wraps.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Reads a shared image as the receiving app does: from the app's FileProvider, not the gallery. */
    private byte[] read(Uri uri) throws IOException {
        // The authority shows that the Uri is served by the app's FileProvider and is not a media
        // or file Uri.
        assertEquals("ard.one.cardwallet.fileprovider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return ByteStreams.toByteArray(in);
        }
    }

    // ---- one-sided cards ----

    @Test
    public void oneSidedAddNeedsNameAndFrontAndLandsUnderItsOwnCode() throws IOException {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Row 2 opens the voter id screen, whose cards use code "2".
        choose(home.get(), 2, 0);
        VotingCardActivity vote = next(home.get(), VotingCardActivity.class).get();
        tap(vote, R.id.btn_save);
        assertEquals("Enter Name", ((EditText) vote.findViewById(R.id.edt_name)).getError().toString());
        type(vote, R.id.edt_name, "Voter");
        tap(vote, R.id.btn_save);
        assertEquals("Add frontside photo", toast());
        assertFalse(vote.isFinishing());
        byte[] front = photo(vote, R.id.img_front, GALLERY);
        tap(vote, R.id.btn_save);
        assertTrue(vote.isFinishing());
        assertArrayEquals(front, db.getpancard("2").get(0).getImage());
        assertEquals("1", text(row(back(home), 2), R.id.txt_size));
        // Row 1 holds code "1" in the one-sided table and stays at 0, since counts are kept per
        // code.
        assertEquals("0", text(row(home.get(), 1), R.id.txt_size));

        choose(home.get(), 1, 0);
        PanCardActivity pan = next(home.get(), PanCardActivity.class).get();
        type(pan, R.id.edt_name, "PAN");
        tap(pan, R.id.img_front);
        sweet(CAMERA);
        // Denying the permission starts nothing. Closing the dialog left on top lets photo() begin
        // again from a tap, and this time the permission is granted.
        answer(pan, false);
        assertNull(shadowOf(pan).getNextStartedActivity());
        ShadowDialog.getLatestDialog().cancel();
        front = photo(pan, R.id.img_front, CAMERA);
        tap(pan, R.id.btn_save);
        assertArrayEquals(front, db.getpancard("1").get(0).getImage());
        // back(home) refreshes home first; row 1's list then shows the new card.
        choose(back(home), 1, 0);
        assertEquals(Arrays.asList("PAN"), names(next(home.get(), ListActivity.class).get()));
    }

    @Test
    public void oneSidedBrowseWalksItsOwnCodeAndToastsAtBothEnds() {
        // One card under "1" and three licences under "3", with front widths 20 to 22.
        db.addpanEntry("PAN", jpeg(10, 10), "1");
        for (int i = 0; i < 3; i++) {
            db.addpanEntry("Licence " + i, jpeg(20 + i, 10), "3");
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        choose(home.get(), 3, 0);
        ListActivity list = next(home.get(), ListActivity.class).get();
        assertEquals(Arrays.asList("Licence 0", "Licence 1", "Licence 2"), names(list));
        // Opens the last licence, so next shows a toast at once. Two taps on prev reach the first
        // licence, and after the toast at the start, next moves to Licence 1.
        row(list, 2).findViewById(R.id.rel_card).performClick();
        DrivingCardActivity card = next(list, DrivingCardActivity.class).get();
        assertShows(card, "Licence 2", 22, 0);

        tap(card, R.id.btn_next);
        assertEquals("Not available next data!", toast());
        assertShows(card, "Licence 2", 22, 0);
        tap(card, R.id.btn_prev);
        tap(card, R.id.btn_prev);
        assertShows(card, "Licence 0", 20, 0);
        tap(card, R.id.btn_prev);
        assertEquals("Not available previous data!", toast());
        tap(card, R.id.btn_next);
        assertShows(card, "Licence 1", 21, 0);
    }

    @Test
    public void oneSidedUpdateAndDeleteTouchOnlyTheirOwnCode() {
        // The voter row under "2" checks that edits on code "1" leave other codes alone.
        db.addpanEntry("Voter", jpeg(10, 10), "2");
        db.addpanEntry("PAN A", jpeg(20, 10), "1");
        db.addpanEntry("PAN B", jpeg(21, 10), "1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        choose(home.get(), 1, 0);
        ActivityController<ListActivity> list = next(home.get(), ListActivity.class);
        row(list.get(), 0).findViewById(R.id.rel_card).performClick();
        PanCardActivity card = next(list.get(), PanCardActivity.class).get();
        type(card, R.id.edt_getname, "PAN A (new)");
        tap(card, R.id.btn_update);
        assertTrue(card.isFinishing());
        assertEquals(Arrays.asList("PAN A (new)", "PAN B"), names(back(list)));
        // The rename keeps the stored image, width 20.
        assertEquals(20, width(db.getpancard("1").get(0).getImage()));

        row(list.get(), 1).findViewById(R.id.rel_card).performClick();
        card = next(list.get(), PanCardActivity.class).get();
        tap(card, R.id.btn_delete);
        assertEquals(Arrays.asList("PAN A (new)"), names(back(list)));
        assertEquals("Voter", db.getpancard("2").get(0).getName());
    }

    @Test
    public void oneSidedShareAndPreviewSendTheFront() throws IOException {
        db.addpanEntry("Voter", jpeg(20, 10), "2");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        choose(home.get(), 2, 0);
        ListActivity list = next(home.get(), ListActivity.class).get();
        row(list, 0).findViewById(R.id.rel_card).performClick();
        VotingCardActivity card = next(list, VotingCardActivity.class).get();

        tap(card, R.id.btn_share);
        Intent send = shared(card);
        // A one-sided share sends a single stream with ACTION_SEND, not a list.
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(20, width(read(send.getParcelableExtra(Intent.EXTRA_STREAM))));

        tap(card, R.id.img_frontview);
        sweet(CAMERA);
        PhotoShareActivity preview = next(card, PhotoShareActivity.class).get();
        ViewPager pager = preview.findViewById(R.id.viewpager);
        // The preview pager holds only the front page.
        assertEquals(Arrays.asList(20), pages(pager));
        tap(preview, R.id.btn_share);
        assertEquals(20, width(read(shared(preview).getParcelableExtra(Intent.EXTRA_STREAM))));
    }

    /** Update, then Camera, on the shown front; the screen is recreated while the camera app is open. */
    private void cameraUpdateAcrossRecreation(ActivityController<? extends Activity> card) throws IOException {
        tap(card.get(), R.id.img_frontview);
        sweet(GALLERY);
        sweet(CAMERA);
        grantIfAsked(card.get());
        Intent asked = shadowOf(card.get()).getNextStartedActivity();
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertInAppStorage(output);
        write(new File(output.getPath()), jpeg(400, 300));
        // recreate puts a new activity instance in place while the camera is out, and the result
        // goes to that instance. The screen must therefore keep which image and which output path
        // it was updating across the recreation.
        card.recreate();
        shadowOf(card.get()).receiveResult(asked, Activity.RESULT_OK, null);
        // Update saves the card with the new front image.
        tap(card.get(), R.id.btn_update);
    }

    @Test
    public void cameraUpdateSurvivesTheScreenBeingRecreated() throws IOException {
        db.addEntry("Aadhar", jpeg(20, 10), jpeg(30, 10), "1");
        db.addpanEntry("PAN", jpeg(20, 10), "1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        choose(home.get(), 0, 0);
        ListActivity list = next(home.get(), ListActivity.class).get();
        row(list, 0).findViewById(R.id.rel_card).performClick();
        cameraUpdateAcrossRecreation(next(list, AadharCardActivity.class));
        // A width of 50 rather than the seeded 20 shows that the update stored the camera image in
        // place of the old front.
        assertEquals(50, width(db.getcard("1").get(0).getImage_front()));

        // Home was never paused, so it is reused directly to open row 1's one-sided list.
        choose(home.get(), 1, 0);
        list = next(home.get(), ListActivity.class).get();
        row(list, 0).findViewById(R.id.rel_card).performClick();
        cameraUpdateAcrossRecreation(next(list, PanCardActivity.class));
        assertEquals(50, width(db.getpancard("1").get(0).getImage()));
    }
}
