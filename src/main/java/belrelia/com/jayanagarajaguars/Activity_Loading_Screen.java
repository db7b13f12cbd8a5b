/*
 * Splash screen that waits two seconds and then routes the user with the first-launch and
 * logged-in flags from SessionManager. A logged-in user goes to the main screen and a logged-out
 * user to login. On the first launch with API 23 or later, routing goes through
 * insertmappermission, which checks runtime permissions first. During the delay the activity reads
 * the installed version name and shows a snackbar if CheckNetwork reports no connection. Routing
 * happens whether or not a connection is present.
 */
package belrelia.com.jayanagarajaguars;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import session.SessionManager;

import obvimex.CheckNetwork;

public class Activity_Loading_Screen extends AppCompatActivity {
    ImageView split1;
    SessionManager sessionManager;
    CheckNetwork cd;
    Boolean isInternetPresent = false;

    String userid = "";

    String currentVersion = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_screen);
        sessionManager = new SessionManager(this);
        split1 = (ImageView) findViewById(R.id.lion_iv);
        // The Handler is created on the main thread, so routing runs there after 2000 ms. Every
        // route calls finish, so back does not return to the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Permission routing applies only from API 23, where runtime permissions exist.
                // Older versions route on login state alone.
                if (Build.VERSION.SDK_INT >= 23) {
                    // Only a launch after the first one routes directly. The first launch goes
                    // through the permission check.
                    if (!sessionManager.isFirstTimeLaunch()) {
                        sessionManager.setFirstTimeLaunch(false);
                        if (sessionManager.isLoggedIn()) {
                            Intent main = new Intent(Activity_Loading_Screen.this, Main_activity.class);
                            // NEW_TASK with CLEAR_TOP means that if the target already runs in the
                            // task, the activities above it are removed.
                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(main);
                            finish();
                        } else {
                            Intent main = new Intent(Activity_Loading_Screen.this, Activity_Login.class);
                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(main);
                            finish();
                        }
                    } else {
                        insertmappermission();
                    }
                } else {

                    if (sessionManager.isLoggedIn()) {
                        Intent main = new Intent(Activity_Loading_Screen.this, Main_activity.class);
                        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(main);
                        finish();
                    } else {
                        Intent main = new Intent(Activity_Loading_Screen.this, Activity_Login.class);
                        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(main);
                        finish();

                    }
                }

            }
        }, 2000);


        try {
            // versionName is kept in currentVersion. If the lookup fails, the error is only logged
            // and the value stays empty.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Checked once at start. The result does not hold back the delayed routing.
        isInternetPresent = CheckNetwork.isInternetAvailable(Activity_Loading_Screen.this);
        if (!isInternetPresent) {
            Snackbar snackbar = Snackbar.make(split1, "No Internet Connection!",
                    Snackbar.LENGTH_LONG).setAction("RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });

            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            // snackbar_text is the Material snackbar's message view. It is shown in yellow, and
            // the action text in red.
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);

            snackbar.show();
        }
    }

    private void insertmappermission() {
        // The first-launch flag is cleared before routing, so later launches take the direct path.
        sessionManager.setFirstTimeLaunch(false);
        if (Build.VERSION.SDK_INT >= 23) {

            // checkSelfPermission returns 0 when granted and a negative value when denied. The
            // bitwise OR of the three results is therefore non-zero if any of location, storage or
            // camera is missing. For example, 0 | -1 | 0 = -1 sends the user to PermissionScreen.
            if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    | checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    | checkSelfPermission(Manifest.permission.CAMERA)) != 0) {

                Intent main = new Intent(Activity_Loading_Screen.this, PermissionScreen.class);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main);
                finish();

            } else {
                if (sessionManager.isLoggedIn()) {
                    Intent main = new Intent(Activity_Loading_Screen.this, Main_activity.class);
                    main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(main);
                    finish();
                } else {
                    // On this path a logged-out user reaches OncaActiveLandingActivity rather than
                    // the login screen used on later launches. setFlags replaces earlier flags
                    // instead of adding to them.
                    Intent main = new Intent(Activity_Loading_Screen.this, OncaActiveLandingActivity.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(main);
                    finish();
                }
            }
        }
    }
}
