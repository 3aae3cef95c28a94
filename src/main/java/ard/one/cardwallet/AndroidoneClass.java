/*
 * Static helpers that take their Context or Activity from the caller and keep no state of their
 * own. The consent pair writes two FastSave flags, so FastSave must already be initialised, as the
 * application class does at start.
 */
package ard.one.cardwallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Helpers shared by the screens: network state, error toasts, the exit dialog and the ad consent
 * question.
 */
public class AndroidoneClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; a null active
        // network counts as offline.
        return info != null && info.isConnected();
    }

    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Yes finishes the given activity; No only dismisses the dialog, leaving the screen as it was.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        new AlertDialog.Builder(context)
                .setTitle("Exit")
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> activity.finish())
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Asks an EEA user whether ads may be personalised, and stores the answer.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        // Back presses and outside taps cannot dismiss it, so the user must pick an answer before
        // either flag is written.
        new AlertDialog.Builder(activity)
                .setTitle("Ads")
                .setMessage("May the ads in this app be personalised for you?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> SaveConsent(false))
                .setNegativeButton("No", (dialog, which) -> SaveConsent(true))
                .show();
    }

    /**
     * Marks the question as asked, then records the choice: Yes to personalised ads stores false
     * here, No stores true.
     */
    private static void SaveConsent(boolean non_personalized) {
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", non_personalized);
    }
}
