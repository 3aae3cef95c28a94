// Stand-in for the TedPermission helper: check() calls onPermissionGranted() when every
// permission is already held; otherwise a headless fragment on the calling screen asks the
// system for the missing ones and, once the user has answered, calls onPermissionGranted() when
// all are then held, else onPermissionDenied(still missing).
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {
    private final Context context;
    private String[] permissions = new String[0];
    private PermissionListener listener;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        ArrayList<String> missing = missing(context, permissions);
        if (!missing.isEmpty() && context instanceof FragmentActivity) {
            Request request = new Request();
            request.permissions = permissions;
            request.listener = listener;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(request, "tedpermission").commitNow();
            request.requestPermissions(missing.toArray(new String[0]), 1);
        } else {
            report(listener, missing);
        }
    }

    private static ArrayList<String> missing(Context context, String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static void report(PermissionListener listener, ArrayList<String> missing) {
        if (listener == null) {
            return;
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(missing);
        }
    }

    /** Asks the system from the calling screen and hands the user's answer to the listener. */
    public static class Request extends Fragment {
        private String[] permissions = new String[0];
        private PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(listener, missing(getContext(), permissions));
        }
    }
}
