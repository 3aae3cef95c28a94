// Stand-in for the TedPermission result listener: told whether all requested permissions
// are held, or which ones are missing.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
