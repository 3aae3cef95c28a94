// Stand-in for an exit screen that normally shows an ad: there is no ad here, so
// OpenExitScreen simply finishes the activity given to init.
package rb.exit.nativelibrary;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class MyExitView {
    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static void OpenExitScreen(boolean removeAds, boolean eeaUser, boolean adsConsentSet,
                                      boolean showNonPersonalizedAds, String nativeAdUnitId) {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
