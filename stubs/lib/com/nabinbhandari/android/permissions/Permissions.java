// A small stand-in written for this project for the library com.nabinbhandari.android.permissions (Permissions),
// which no registry serves. check(...) reports onGranted at once when every permission is held; otherwise it asks
// the user for the missing ones through a headless fragment on the calling activity and reports the answer.
// Every caller passes no rationale and no options, so this stand-in shows no rationale dialog.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;

public class Permissions {

    /** The library's settings for the dialogs; callers pass null. */
    public static class Options {
    }

    public static void check(Context context, String permission, String rationale, PermissionHandler handler) {
        check(context, new String[]{permission}, rationale, null, handler);
    }

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else if (!(context instanceof Activity)) {
            handler.onDenied(context, missing);
        } else {
            Asker asker = new Asker();
            asker.handler = handler;
            asker.missing = missing.toArray(new String[0]);
            ((Activity) context).getFragmentManager().beginTransaction().add(asker, "Permissions").commitAllowingStateLoss();
        }
    }

    /** Asks for the missing permissions once it is attached, then reports and removes itself. */
    public static class Asker extends Fragment {
        PermissionHandler handler;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (handler == null) { // recreated without its caller: nothing to report to
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // a cancelled request reports no results: everything asked for stays denied
            if (permissions.length == 0) {
                denied.addAll(Arrays.asList(missing));
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                handler.onGranted();
            } else {
                // Refusals marked don't ask again come back as plain denials here, whereas the
                // library reports them to onBlocked.
                handler.onDenied(getActivity(), denied);
            }
        }
    }
}
