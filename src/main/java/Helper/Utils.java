/*
 * Holds static UI and data helpers: a YouTube URL check, MD5 hex hashing, query-string URI
 * building and promotional offer popups. Offers are saved as one JSON list in the
 * OFFERS_LOCAL_DATA preferences. showOffersAlert looks up the offer for a screen name and, if one
 * is found, shows it in a full-width dialog. The dialog closes by itself after the offer's timeout
 * unless it is dismissed first.
 */
package Helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.models.Offers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;

public class Utils {

    public static boolean isYoutubeUrl(String youTubeUrl) {
        // Empty input returns false without running the regex.
        if (!youTubeUrl.isEmpty()) {
            String pattern = "^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+";
            if (youTubeUrl.matches(pattern)) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    public static String convertPassMd5(String pass) {
        String password = null;
        MessageDigest mdEnc;

        try {
            mdEnc = MessageDigest.getInstance("MD5");
            mdEnc.update(pass.getBytes(), 0, pass.length());
            // BigInteger(1, digest) treats the bytes as a positive number, and toString(16) drops
            // leading zeros, so a digest starting with byte 0x0a comes out starting with "a".
            pass = new BigInteger(1, mdEnc.digest()).toString(16);

            // Pads back to the full 32 hex digits of a 16-byte MD5 digest.
            while (pass.length() < 32) {
                pass = "0" + pass;
            }
            password = pass;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Stays null if the MD5 algorithm is unavailable.
        return password;
    }

    public static Uri buildURI(String url, Map<String, String> params) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        // Each pair is URL-encoded by appendQueryParameter and added in the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            uriBuilder.appendQueryParameter(key, value);
        }

        return uriBuilder.build();
    }

    public static void displayDialog(final Activity activity, Offers offers) {

        final Dialog settingsDialog = new Dialog(activity);
        settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        settingsDialog.setContentView(activity.getLayoutInflater().inflate(R.layout.offers_layout, null));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(settingsDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        settingsDialog.getWindow().setAttributes(lp);
        settingsDialog.show();
        // getTimeToHide is taken as seconds and turned into milliseconds: 5 becomes 5000.
        dismissAlertAfterTimeout(settingsDialog, (offers.getTimeToHide() * 1000));

        TextView offerTitle = settingsDialog.findViewById(R.id.offer_title);
        offerTitle.setText(offers.getTitle());
        ImageView imageView = settingsDialog.findViewById(R.id.offer_imageView);

        Glide.with(activity).load(offers.getImage()).into(imageView);


        Button close_button = settingsDialog.findViewById(R.id.close_button);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing here also fires the dismiss listener that cancels the pending
                // timeout.
                settingsDialog.dismiss();
            }
        });
    }

    public static void dismissAlertAfterTimeout(final Dialog alert, long timeout) {

        // The Handler is tied to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread.
        final Handler handler = new Handler();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Checks isShowing so a dialog that is already closed is not dismissed again.
                if (alert.isShowing())
                    alert.dismiss();
            }
        };

        // Replaces any dismiss listener already on the dialog. It drops the pending runnable when
        // the dialog closes early.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
            }

        });

        handler.postDelayed(runnable, timeout);

    }


    public static Offers getOfferDataForScreen(Activity context, String requiredScreen) {

        SharedPreferences pref = context.getSharedPreferences("OFFERS_LOCAL_DATA",
                Context.MODE_PRIVATE);

         String defaultValue = "[]";
         // The "[]" default parses to an empty list, so with nothing saved the method returns
         // null.
         String offersData = pref.getString("OFFERS_DATA", defaultValue);

        Gson gson = new Gson();

        ArrayList<Offers> offersList = gson.fromJson(offersData, new TypeToken<ArrayList<Offers>>(){}.getType());
        Offers offer = null;
        for (Offers a: offersList) {
            Log.e("Utils", a.toString() );
            // Names are compared ignoring case. The loop does not stop at a match, so when several
            // offers share a screen name the last one wins.
            if(a.getScreenName().equalsIgnoreCase(requiredScreen)){
                offer = a;
            }
        }
        return offer;
    }

    public static void saveOffersData(ArrayList<Offers> offersArrayList, Activity context) {
        SharedPreferences pref = context.getSharedPreferences("OFFERS_LOCAL_DATA",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edPref = pref.edit();
        // Clearing first removes every other key in this preferences file, leaving only the new
        // list.
        edPref.clear();
        Gson gson = new Gson();
        edPref.putString("OFFERS_DATA", gson.toJson(offersArrayList));
        // apply writes to disk asynchronously, but reads in this process see the new value at
        // once.
        edPref.apply();
    }

    public static void showOffersAlert(Activity context,String title) {
        Offers offerData = Utils.getOfferDataForScreen(context, title);
        if (offerData != null) {
            Utils.displayDialog(context, offerData);
        }
    }

}
