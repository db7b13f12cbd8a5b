/*
 * Shows a screen that either asks for camera and storage access or skips it, and in both cases
 * moves on to Activity_sliding_screen. The permission result callback moves on whether or not the
 * permissions were granted, so no permission blocks entry to the app.
 */
package belrelia.com.jayanagarajaguars;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import session.SessionManager;

/**
 * PermissionScreen used to allow permission to access Camera and Storage
 * **/
public class PermissionScreen extends FragmentActivity {

    /**
     * Any request code works as long as onRequestPermissionsResult checks the same value.
     */
    private static final int INITIAL_REQUEST = 1200;

    //ALL PERMISSION NEEDED FOR APP PROCESSING
    private static final String[] LOCATION_VERIFICATION = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    Button permissionAcceptButton;
    Button permissionAcceptreject;
    SessionManager session;

    /**
     * Lifecycle call on start of App
     * **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_layout);

        /*******************************************************************************************
         * ADDING PERMISSION NEEDED IN APP
         * *****************************************************************************************/
        session = new SessionManager(this);

        permissionAcceptButton = findViewById(R.id.permissionAcceptButton);
        permissionAcceptreject = findViewById(R.id.permissionAcceptreject);

        //***************REQUESTING PERMISSIONS********************/
        permissionAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Runtime requests exist only from API 23. Below that the click has no effect
                    // and the screen stays.
                    requestPermissions(LOCATION_VERIFICATION, INITIAL_REQUEST);
                }
            }
        });

        //LOADING APP ON REJECTING PERMISSIONS
        permissionAcceptreject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermissionSuccess();
            }
        });
    }

    /**
     * Using Override Method on checking permissions and allowing it.
     * **/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are passed to the superclass and otherwise ignored here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INITIAL_REQUEST) {

            // Starts true and becomes false if any entry in grantResults is not
            // PERMISSION_GRANTED. An empty result array, as for an interrupted request, leaves it
            // true.
            boolean permissionflag = true;
            for (int i = 0; i < permissions.length; i++) {
                if (!(grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                    permissionflag = false;
                }
            }
            // Both branches make the same call, so the flag does not change where the user goes.
            if (permissionflag) {
                showPermissionSuccess();
            } else {
                showPermissionSuccess();
            }
        }
    }

    /**
     * Intent to start Sliding Screen Activity (Main Entry Screen)
     * **/
    public void showPermissionSuccess() {
        Intent intent = new Intent(this, Activity_sliding_screen.class);
        // finish() below removes this screen, so back from the sliding screen does not return
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * To show dialog on denying and allowing permission
     * **/
    public void permissionDeniedDialog(String title, String message) {

        // Shows a titled message that back or an outside touch cannot close
        // (setCancelable(false)). Only the Ok button dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel() also fires the OnCancelListener below, whose handler is empty.
                dialog.cancel();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });

        // Create the alert dialog
        AlertDialog alert = builder.create();
        alert.show();
    }
}
