/*
 * Dialog fragment declaring the callback that returns the indices of the selected formats.
 */
package ard.one.cardwallet;

import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

public class FormatSelectorDialogFragment extends DialogFragment {

    public interface FormatSelectorDialogListener {
        void onFormatsSaved(ArrayList<Integer> selectedIndices);
    }
}
