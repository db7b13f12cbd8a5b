// A small stand-in written for this project for the library com.nabinbhandari.android.permissions
// (PermissionHandler), which no registry serves: the answer that Permissions.check reports.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lacks the library's onBlocked and onJustBlocked callbacks.
 */
public abstract class PermissionHandler {

    /** Every permission asked for is granted. */
    public abstract void onGranted();

    /** Some were refused; deniedPermissions names them. */
    public abstract void onDenied(Context context, ArrayList<String> deniedPermissions);
}
