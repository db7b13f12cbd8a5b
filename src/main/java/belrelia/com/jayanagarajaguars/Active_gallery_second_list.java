/*
 * Shows one gallery's images as a vertical list loaded from a JSON endpoint, and lets the user
 * like, enlarge or share each image. onCreate takes the user id and token from SessionManager and
 * the gallery id and title from the launching Intent, then calls gallry_link. Its Volley response
 * fills gallery_list and attaches the RecyclerView adapter, whose click callback sends taps to
 * ShareTask, openAlertDialog or like_link by the action string it reports. gallery_list is the
 * shared state: rows, the full-screen pager, likes and sharing all index into it by position. Each
 * request first shows a dialog through callProgress, and the callbacks dismiss whatever pDialog
 * points to at that moment.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.Adapter_second_list;
import Adapter_class.galleryPagerAdapter;

import Array_class.Array_gallery_images;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class Active_gallery_second_list extends AppCompatActivity{

    RecyclerView recycler_view;
    CustomFontTextView toolBarHeadingName;
    RequestQueue requestQueue;
    Dialog pDialog;
    LinearLayout backIconLayout;
    /**
     * One list instance for the activity's lifetime; both adapters get this same reference, so
     * edits made to an item in place show up once the adapter is notified.
     */
    ArrayList<Array_gallery_images> gallery_list = new ArrayList<>();

    /**
     * Overwritten in onCreate; HashMap.get and getStringExtra return null for a missing key or
     * extra, so these may hold null after that.
     */
    String userid = "";
    String id = "";
    String title = "";
    String token = "";

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int INITIAL_REQUEST = 125;
    /**
     * Authority given to FileProvider.getUriForFile in ShareTask; it has to equal the authority of
     * a FileProvider registered for this app.
     */
    private String CAPTURE_IMAGE_FILE_PROVIDER = "belrelia.com.jayanagarajaguars.fileprovider";
    /**
     * Requested as one group from the share path, while canAccessBasicPermission tests only the
     * first three entries.
     */
    private static final String[] LOCATION_VERIFICATION = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION};
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_second_main);

        backIconLayout = findViewById(R.id.backIconLayout);
        recycler_view = findViewById(R.id.recycler_view);
        toolBarHeadingName = findViewById(R.id.toolBarHeadingName);

        sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        userid = user.get("UserId");
        token = user.get("UserToken");

        // Gallery id goes into the request URL; title becomes the toolbar heading and the shared
        // text.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        toolBarHeadingName.setText(title);

        backIconLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Query values are concatenated as they are, without URL encoding.
        String android_url = "https://www.club-portal.example/app/admin/json_new/gallery_images.php?user_id="+userid+"&token="+token+"&gallery_id="+id;
        gallry_link(android_url);
    }

    /**
     * Shows the progress dialog, sends one GET for the gallery's images, then rebuilds the list
     * and its click handling when the reply arrives.
     */
    public void gallry_link(String url) {
        callProgress();
        if (requestQueue == null) {
            // The queue is created on first use with the HTTP stack from a new ChatApplication and
            // then reused by like_link.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this,new ChatApplication(this).hurlStack);
        }

        // query string carries the session token, so only the path is logged
        Log.e("logUrl", "" + url.split("\\?")[0]);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Clearing first means a repeated call replaces the rows instead of appending to
                // them.
                gallery_list.clear();
                try {
                    // A missing result array or field throws JSONException, which is only printed;
                    // entries parsed before the throw stay in the list and are still shown.
                    JSONArray array = response.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject object = array.getJSONObject(i);
                        // Only entries whose message is success become rows; every other entry
                        // opens its own session-expired dialog, so several such entries stack
                        // several dialogs.
                        if(object.getString("message").equalsIgnoreCase("success")){
                            String id = object.getString("id");
                            String image = object.getString("image");
                            String like_count = object.getString("like_count");
                            String share_count = object.getString("share_count");
                            String like_status = object.getString("like_status");

                            // All fields stay strings; like_count is parsed with Integer.parseInt
                            // only when a like is toggled.
                            Array_gallery_images array_gallery = new Array_gallery_images(id,image,like_count,share_count,like_status);
                            gallery_list.add(array_gallery);
                        } else {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Active_gallery_second_list.this,SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText("Onca Run");
                            sweetAlertDialog.setContentText("Your Session has expired. Please Sign in again.");
                            sweetAlertDialog.setConfirmText("Ok");
                            // Not cancelable, so the confirm button is the only way out of the
                            // dialog.
                            sweetAlertDialog.setCancelable(false);
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Clears the stored login and resets the second stored token
                                    // to empty before returning to the login screen.
                                    sessionManager.eraseLoginInfo();
                                    sessionManager.update_Strava_token("");
                                    Intent in = new Intent( Active_gallery_second_list.this, Activity_Login.class);
                                    // CLEAR_TOP with NEW_TASK plus finish() removes this screen so
                                    // back does not return to it.
                                    in.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(in);
                                    finish();
                                }
                            });
                            sweetAlertDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter and click handling are attached even if the user cancelled the
                // progress dialog before the response arrived.
                if(pDialog.isShowing()){
                    pDialog.dismiss();
                }
                {
                    // A new adapter is built on every successful reply, always wrapping the same
                    // gallery_list.
                    Adapter_second_list adapter = new Adapter_second_list(Active_gallery_second_list.this,gallery_list);
                    recycler_view.setLayoutManager(new LinearLayoutManager(Active_gallery_second_list.this, LinearLayoutManager.VERTICAL, false));
                    recycler_view.setAdapter(adapter);
                    adapter.SetOnItemClickListener(new Adapter_second_list.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, String image_or_like, int image_position) {
                            // Action strings are compared ignoring case; any value other than
                            // share, image or like does nothing.
                            if(image_or_like.equalsIgnoreCase("share")){
                                // On API 23 and up a tap without the three permissions only asks
                                // for them; onRequestPermissionsResult does not start the share,
                                // so the user has to tap share again.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!canAccessBasicPermission()) {
                                        requestPermissions(LOCATION_VERIFICATION, INITIAL_REQUEST);
                                    } else {
                                        new ShareTask(Active_gallery_second_list.this, gallery_list.get(image_position).getImage()).execute();

                                    }
                                } else {
                                    // Below API 23 permissions come with installation, so the
                                    // share starts at once.
                                    new ShareTask(Active_gallery_second_list.this, gallery_list.get(image_position).getImage()).execute();

                                }


                            } else if(image_or_like.equalsIgnoreCase("image")){
                                // Opens the full-screen pager positioned on the tapped image.
                                openAlertDialog(gallery_list.get(image_position).getImage(),image_position);
                            } else if(image_or_like.equalsIgnoreCase("like")){
                                // A status of 1 means liked, so this sends like_status=0; e.g.
                                // status 1 with count 5 becomes status 0 with count 4 locally. The
                                // local change is made right after queuing the request, before the
                                // server replies.
                                if(gallery_list.get(image_position).getLike_status().equals("1")){

                                    String like_link = "https://www.club-portal.example/app/admin/json_new/gallery_like.php?user_id="+userid+"&token="+token+"&gallery_image_id="+gallery_list.get(image_position).getId()+"&like_status=0";
                                    like_link(like_link);
                                    gallery_list.get(image_position).setLike_status("0");

                                    int like_count = Integer.parseInt(gallery_list.get(image_position).getLike_count());
                                    gallery_list.get(image_position).setLike_count(String.valueOf(like_count-1));

                                    // Redraws only the changed row instead of the whole list.
                                    adapter.notifyItemChanged(image_position);

                                } else {
                                    // Any status other than 1 counts as not liked: e.g. status 0
                                    // with count 4 sends like_status=1 and becomes status 1 with
                                    // count 5.
                                    String like_link = "https://www.club-portal.example/app/admin/json_new/gallery_like.php?user_id="+userid+"&token="+token+"&gallery_image_id="+gallery_list.get(image_position).getId()+"&like_status=1";
                                    like_link(like_link);
                                    gallery_list.get(image_position).setLike_status("1");

                                    int like_count = Integer.parseInt(gallery_list.get(image_position).getLike_count());
                                    gallery_list.get(image_position).setLike_count(String.valueOf(like_count+1));

                                    adapter.notifyItemChanged(image_position);
                                }
                            }
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request the list and adapter from any earlier load stay as they
                // were.
                Log.e("Volley", "Error");
                Toast.makeText(Active_gallery_second_list.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                if(pDialog.isShowing()){
                    pDialog.dismiss();
                }
            }
        });
        requestQueue.add(jsObjRequest);
        // 10 * 60000 ms is a ten-minute timeout, with one retry and a backoff multiplier of 1.0.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, 1, 1.0F));
    }

    /**
     * Sends one like or unlike request for an image while the progress dialog is shown; the list
     * was already updated by the caller.
     */
    public void like_link(String url) {
        callProgress();
        // Each call builds a new progress dialog, replacing the pDialog
        // reference; a reply from an earlier request then checks and dismisses the newest dialog.
        if (requestQueue == null) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this,new ChatApplication(this).hurlStack);
        }

        // query string carries the session token, so only the path is logged
        Log.e("logUrl", "" + url.split("\\?")[0]);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parse errors are only printed, and nothing from the reply is stored, so
                // gallery_list is the same whatever the server returns.
                try {
                    JSONArray array = response.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject object = array.getJSONObject(i);
                        object.getString("status").equals("success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(pDialog.isShowing()){
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Active_gallery_second_list.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();

                if(pDialog.isShowing()){
                    pDialog.dismiss();
                }
            }
        });
        requestQueue.add(jsObjRequest);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, 1, 1.0F));
    }

    /**
     * Builds a dialog the size of the display holding a ViewPager over the whole gallery_list,
     * opened at image_position, with a position counter.
     */
    public void openAlertDialog(String images, int image_position){
        int width;
        int height;

        final Dialog dialog = new Dialog(Active_gallery_second_list.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.gallery_image_popup);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Every API level above 8 takes the getWidth/getHeight branch; both branches yield the
        // display size in pixels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            width = windowManager.getDefaultDisplay().getWidth();
            height = windowManager.getDefaultDisplay().getHeight();
        } else {
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            width = point.x;
            height = point.y;
        }
        // Copies the window's current attributes first so that only width and height are changed.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        dialog.getWindow().setAttributes(lp);

        LinearLayout backIconLayout = dialog.findViewById(R.id.backIconLayout);
        final TextView viewPagerTotalItem = dialog.findViewById(R.id.viewPagerTotalItem);

        // The counter is 1-based: image_position 0 in a list of 12 shows 1/12.
        viewPagerTotalItem.setText(String.valueOf(image_position+1)+"/"+String.valueOf(gallery_list.size()));

        ViewPager viewPager = dialog.findViewById(R.id.viewpager);
        galleryPagerAdapter adapter = new galleryPagerAdapter(Active_gallery_second_list.this, gallery_list);
        viewPager.setAdapter(adapter);
        viewPager.setClipToPadding(false);
        // Adds a 10-pixel gap between neighbouring pages.
        viewPager.setPageMargin(10);
        viewPager.setCurrentItem(image_position);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes, using the same 1-based format.
                viewPagerTotalItem.setText(String.valueOf(position+1)+"/"+String.valueOf(gallery_list.size()));
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override public void onPageScrollStateChanged(int i) {}
        });

        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back key also closes the dialog since it is cancelable; touches outside are
                // ignored because of setCanceledOnTouchOutside(false).
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Below API 23 this is false whatever the grant state; the share path calls it only inside its
     * API 23 branch.
     */
    private boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when camera, write-storage and read-storage are all granted; location is not
     * tested.
     */
    private boolean canAccessBasicPermission() {
        return (hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denied entry sets allgranted to 0; if permissions is empty, the loop does not run
        // and the success path is taken.
        if (requestCode == INITIAL_REQUEST) {

            // -1 while every permission is granted, 0 once one is denied
            int allgranted = -1;
            for (int i = 0; i < permissions.length; i++) {

                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allgranted = 0;
                }
            }
            Log.e("Status", "0-0=>" + allgranted);
            if (allgranted == -1) {
                proceedAfterPermission();
            }
        }
    }

    /**
     * Only shows a toast; no pending share is resumed here.
     */
    private void proceedAfterPermission() {
        Toast.makeText(Active_gallery_second_list.this, "We got All Permissions", Toast.LENGTH_LONG).show();
    }

    /**
     * Loads the image URL as a bitmap on a background thread with Glide, writes it as a JPEG in
     * internal storage and offers it through a share chooser. As an inner class it uses the
     * activity's title, files dir and startActivity.
     */
    class ShareTask extends AsyncTask<String, Void, Bitmap> {

        private final Context context;
        Bitmap theBitmap;
        ProgressDialog progressDialog;
        String image = "";

        public ShareTask(Context context, String image) {
            this.context = context;
            this.image = image;
            // The dialog is built in the constructor, which runs on the UI thread where execute()
            // is called.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Share Image");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background load starts and closed once it finishes or fails.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Bitmap doInBackground(String... uri) {
            try {
                // get() blocks the worker thread until the bitmap is loaded or the load throws.
                theBitmap = Glide.
                        with(Active_gallery_second_list.this)
                        .load(image)
                        .asBitmap()
                        .into(-1, -1).get();

                return theBitmap;
            } catch (Exception e) {


                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                Log.w("SHARE", "Sharing  failed", e);
                // Returning null makes onPostExecute skip the share.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The progress dialog was already cancelled in doInBackground's catch, so nothing
            // remains to do here.
            if (bitmap == null) {
                // loading failed, nothing to share
            } else {
                // call Social share intents

                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                Uri imageUri = null;
                try {
                    // A fixed directory and file name under the app's files dir, so each share
                    // overwrites the previous image.jpg; the FileProvider needs this path
                    // configured to build a URI.
                    File imagePath = new File(getFilesDir(), "your/path");
                    if (!imagePath.exists()) {
                        imagePath.mkdirs();
                    }
                    File newFile = new File(imagePath, "image.jpg");
                    FileOutputStream outputStream = new FileOutputStream(newFile);
                    // JPEG at quality 90.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.close();
                    // If writing throws IOException, imageUri stays null and share still runs with
                    // a null stream extra.
                    imageUri = FileProvider.getUriForFile(Active_gallery_second_list.this, CAPTURE_IMAGE_FILE_PROVIDER, newFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                share(imageUri);
            }
        }

        /**
         * Sends an ACTION_SEND chooser carrying the file URI as the stream, a fixed subject and
         * the gallery title as text.
         */
        private void share(Uri result) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared image");
            shareIntent.putExtra(Intent.EXTRA_TEXT, title+" (Onca app)");
            shareIntent.putExtra(Intent.EXTRA_STREAM, result);
            startActivity(Intent.createChooser(shareIntent, "Share image"));
        }
    }

    /**
     * Writes the bitmap as PNG into the file from getOutputMediaFile; IOException is swallowed and
     * the File is returned either way.
     */
    private File savebitmap(Bitmap bmp) {
        File outputMediaFile = getOutputMediaFile();
        try {
            FileOutputStream out = new FileOutputStream(outputMediaFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
        } catch (IOException e) {
        }
        return outputMediaFile;
    }

    /**
     * Builds Android/data/<package>/Files on external storage, returns null if the directory
     * cannot be created, and always uses the fixed name MI_1.jpg.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String mImageName = "MI_1" + ".jpg";
        return new File(mediaStorageDir.getPath() + File.separator + mImageName);
    }

    /**
     * Each call creates and shows a new translucent dialog with a loading indicator and points
     * pDialog at it; the back key can cancel it.
     */
    protected void callProgress() {
        pDialog = new Dialog(Active_gallery_second_list.this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);
        avi.show();
    }
}
