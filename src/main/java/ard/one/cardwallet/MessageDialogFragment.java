/*
 * newInstance stores the title, message and listener in fields and makes the fragment
 * non-cancelable. onCreateDialog reads those fields when the dialog is built, and pressing OK
 * calls the listener.
 */
package ard.one.cardwallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog with a title, a message and an OK button that tells the listener; only OK closes it.
 */
public class MessageDialogFragment extends DialogFragment {

    public interface MessageDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);
    }

    private String mTitle, mMessage;
    private MessageDialogListener mListener;

    public static MessageDialogFragment newInstance(String title, String message, MessageDialogListener listener) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.mTitle = title;
        fragment.mMessage = message;
        fragment.mListener = listener;
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener receives the fragment itself, so one listener can tell which dialog was
        // confirmed and dismiss it.
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton("OK", (dialog, which) -> mListener.onDialogPositiveClick(MessageDialogFragment.this))
                .create();
    }
}
