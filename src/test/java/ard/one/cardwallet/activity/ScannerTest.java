/*
 * Robolectric tests go from settings to the scan list, into the full-screen scanner and back, and
 * compare the list with what DatabaseHelper.getscandata returns. The scanner is fed a made-up
 * camera frame holding a QR code, so the decode, the results dialog and the save form all run
 * without hardware. Activity controllers drive the lifecycle by hand: the list is paused and
 * stopped while the scanner is up, then restarted so it reloads. settle drains every looper,
 * because the camera view decodes on its own thread and posts results back to the main one.
 */
package ard.one.cardwallet.activity;

import static ard.one.cardwallet.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ard.one.cardwallet.Cardgetset;
import ard.one.cardwallet.DatabaseHelper;
import ard.one.cardwallet.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /** Lets the camera thread and then the main thread run what they were handed. */
    static void settle() {
        // Background loopers come first, so that anything they post to the main thread is run by
        // the final main-looper idle.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings → scanner list. */
    static ActivityController<ScannerActivity> openList() {
        // This follows the real path: the scanner screen is built from the exact intent the
        // settings button started.
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_scanner).performClick();
        return Robolectric.buildActivity(ScannerActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup();
    }

    /** The list's fab, then the given button of its dialog; returns what that started. */
    static Intent tapScan(Activity list, int button) {
        list.findViewById(R.id.fab).performClick();
        // The dialog uses SweetAlert button ids. getNextStartedActivity returns null when the
        // button starts nothing, as cancel does.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    static View row(Activity list, int position) {
        // Settling first lets pending adapter changes reach the list. This list uses
        // recycler_view, not the recyclerview id the Screens helpers expect. getChildAt returns
        // null past the last row.
        settle();
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    static List<String> shown(Activity list) {
        List<String> names = new ArrayList<>();
        // The loop stops at the first null child, so it reads only rows that are laid out as
        // children.
        for (View row; (row = row(list, names.size())) != null; ) {
            names.add(text(row, R.id.txt_name));
        }
        return names;
    }

    static List<String> stored() {
        List<String> names = new ArrayList<>();
        for (Cardgetset scan : new DatabaseHelper(RuntimeEnvironment.getApplication()).getscandata()) {
            // Name, description and data are joined with slashes, so a whole row compares as one
            // string.
            names.add(scan.getName() + "/" + scan.getDescription() + "/" + scan.getData());
        }
        return names;
    }

    @Test
    public void scanSaveAndList() throws Exception {
        // One back camera at orientation 0: the view asks for it, and its frames need no turning.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<ScannerActivity> list = openList();
        Intent scan = tapScan(list.get(), cn.pedant.SweetAlert.R.id.confirm_button);
        // The list is stopped as if the scanner covered it; restarting it later makes it reload.
        list.pause().stop();
        ActivityController<FullScannerActivity> scanner =
                Robolectric.buildActivity(FullScannerActivity.class, scan).setup();
        FullScannerActivity full = scanner.get();
        // Lets the scanner view open the camera on its thread before a frame is delivered.
        settle();

        // The camera hands the view a frame with a QR code inside its framing rect.
        ZXingScannerView view =
                (ZXingScannerView) ((ViewGroup) full.findViewById(R.id.content_frame)).getChildAt(0);
        // Camera.open returns the shadow camera, whose preview size sets the frame dimensions.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code must sit inside this rect, in preview coordinates, because that is the area the
        // view decodes.
        Rect rect = view.getFramingRectInPreview(size.width, size.height);
        // A square code whose side equals the rect's height.
        BitMatrix code = new QRCodeWriter().encode("WIFI:S:home;;", BarcodeFormat.QR_CODE,
                rect.height(), rect.height());
        // A YUV 4:2:0 frame holds width*height luma bytes plus half as many chroma bytes. A
        // 640×480 preview, for example, gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 255 makes every luma byte white, the background for the dark modules.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Only the luma plane is drawn: the pixel at column rect.left+x of row
                    // rect.top+y sits at index row*width+column, and 0 makes it black.
                    frame[(rect.top + y) * size.width + rect.left + x] = 0;
                }
            }
        }
        // The frame is passed in as if the camera had delivered it; the decode result only arrives
        // after settling.
        view.onPreviewFrame(frame, camera);
        settle();

        AlertDialog results = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Scan Results", shadowOf(results).getTitle().toString());
        assertEquals("Contents = WIFI:S:home;;, Format = QR_CODE", shadowOf(results).getMessage().toString());
        // While the results dialog is up, the save form stays hidden. Back does not dismiss the
        // dialog, so only its positive button moves on.
        assertEquals(View.GONE, full.findViewById(R.id.rel_dialog).getVisibility());
        results.onBackPressed();
        assertTrue(results.isShowing());
        results.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // OK reveals the save form with the decoded text in the data field.
        assertEquals(View.VISIBLE, full.findViewById(R.id.rel_dialog).getVisibility());
        assertEquals("WIFI:S:home;;", text(full.findViewById(R.id.rel_dialog), R.id.edt_data));

        ((TextView) full.findViewById(R.id.edt_name)).setText("Home wifi");
        ((TextView) full.findViewById(R.id.edt_desc)).setText("router");
        full.findViewById(R.id.btn_save).performClick();
        // Saving stores exactly one row and finishes the scanner.
        assertEquals(Arrays.asList("Home wifi/router/WIFI:S:home;;"), stored());
        assertTrue(full.isFinishing());

        scanner.pause().stop().destroy();
        // The restarted list reloads and shows one row with all three fields; there is no second
        // row.
        list.restart().start().resume();
        View row = row(list.get(), 0);
        assertEquals("Home wifi|router|WIFI:S:home;;", text(row, R.id.txt_name) + "|"
                + text(row, R.id.txt_desc) + "|" + text(row, R.id.txt_data));
        assertNull(row(list.get(), 1));
    }

    @Test
    public void cancelOrBackSavesNothing() {
        ActivityController<ScannerActivity> list = openList();
        // Cancel in the dialog starts no scanner.
        assertNull(tapScan(list.get(), cn.pedant.SweetAlert.R.id.cancel_button));
        Intent scan = tapScan(list.get(), cn.pedant.SweetAlert.R.id.confirm_button);
        list.pause().stop();
        ActivityController<FullScannerActivity> scanner =
                Robolectric.buildActivity(FullScannerActivity.class, scan).setup();
        // Back from the scanner finishes it without saving, so both the list and the database stay
        // empty.
        scanner.get().onBackPressed();
        assertTrue(scanner.get().isFinishing());
        scanner.pause().stop().destroy();
        list.restart().start().resume();
        assertEquals(Arrays.asList(), shown(list.get()));
        assertEquals(Arrays.asList(), stored());
    }

    @Test
    public void deleteRemovesTheTappedScanByItsOwnId() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        for (String name : new String[] {"A", "B", "C", "D"}) {
            // Four rows: names A to D, descriptions "dA" to "dD", data "xA" to "xD".
            db.addscandata(name, "d" + name, "x" + name);
        }
        ActivityController<ScannerActivity> list = openList();
        // Deletes the first row, A.
        row(list.get(), 0).findViewById(R.id.btn_delete).performClick();
        assertEquals(Arrays.asList("B", "C", "D"), shown(list.get()));
        // Id 1 is gone, so the second row now holds id 3, not id 2.
        row(list.get(), 1).findViewById(R.id.btn_delete).performClick();
        // The second visible row is C, and it is the one removed; the stored rows confirm B and D
        // remain.
        assertEquals(Arrays.asList("B", "D"), shown(list.get()));
        assertEquals(Arrays.asList("B/dB/xB", "D/dD/xD"), stored());

        // A full stop and restart reloads from the database and still shows B and D.
        list.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("B", "D"), shown(list.get()));
    }
}
