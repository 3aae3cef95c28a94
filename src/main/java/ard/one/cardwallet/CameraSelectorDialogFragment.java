/*
 * Dialog fragment declaring the callback that reports a chosen camera id.
 */
package ard.one.cardwallet;

import android.support.v4.app.DialogFragment;

public class CameraSelectorDialogFragment extends DialogFragment {

    public interface CameraSelectorDialogListener {
        void onCameraSelected(int cameraId);
    }
}
