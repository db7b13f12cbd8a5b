/*
 * Runs the feedback screen for one broadcast run. It fetches the rating options for the broadcast
 * id passed in the launching intent, shows them as a single-choice list, checks the form and sends
 * the feedback as a GET request. The options response also carries "1"/other string flags that
 * decide whether a distance field, an activity link field and an image picker are shown, and which
 * of them the submit button requires. The image path goes through the camera or gallery, then
 * CropActivity, whose result returns the feedbackUrl that is sent with the feedback and shown as a
 * round thumbnail. Both network calls share one lazily built Volley queue and the pDialog field,
 * which callProgress replaces on every call and the response listeners dismiss.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.Adapter_track_Rating;

import Array_class.Array_track_rating;

import Helper.Utils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import imageCropPackage.CropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class Work_out_activity extends Activity {
    MaterialEditText health_problem, feedbackLinkET, distance;
    /**
     * Filled from the options response and handed to the adapter as the same list object, so a
     * later clear() on refetch also empties what the adapter holds.
     */
    ArrayList<Array_track_rating> Rating_list = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Index of the option that was tapped last, or -1 before any tap; used to turn that option off
     * when a different one is tapped.
     */
    private int lastExpandedPosition = -1;
    RequestQueue requestQueue;
    RelativeLayout hide, rate_bt;
    LinearLayout backIconLayout, feedbackLinkLayout, feedbackImageLayout, feebackNoteLayout, feedbackOrLayout;
    CustomFontTextView distanceTitle, unitTitle;
    Dialog pDialog;
    SessionManager session;
    /**
     * The three status flags hold the server's strings and start at "0", so before the options
     * load, submitting only needs a chosen option; selection holds the chosen option id, or ""
     * when nothing is chosen.
     */
    String message = "", user_id = "", token = "", id = "", selection = "", distanceStatus = "0", feedbackLinkStatus = "0", feedbackImageStatus = "0";
    /**
     * Request codes for startActivityForResult; onActivityResult tells the camera, gallery and
     * crop results apart by these values.
     */
    private static final int IMAGE_REQUEST_CODE = 7433;
    /**
     * Must match the authority of the FileProvider declared for the app, or getUriForFile throws
     * when the camera is opened.
     */
    private static final String CAPTURE_IMAGE_FILE_PROVIDER = "belrelia.com.jayanagarajaguars.fileprovider";
    public static final int GALLERY_PIC_REQ = 54454;
    public static final int CAMERA_PIC_REQUEST = 7452;
    private static final int IMAGE_CROP_REQUEST = 999;
    private static final int REQUEST_WRITE_STORAGE = 112;
    CircleImageView workout_circle_image;
    ImageView workout_camera_icon;
    /**
     * Target file for gallery images; set by createTempFile each time the image chooser opens,
     * before any pick result can arrive.
     */
    File mFileTemp;
    /**
     * URL of the cropped activity image returned by CropActivity; stays "" until a crop succeeds,
     * and the image checks in the submit handler test for that empty value.
     */
    String feedbackUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workout_feedback);

        //Hooks
        backIconLayout = findViewById(R.id.backIconLayout);
        hide = findViewById(R.id.hide);
        rate_bt = findViewById(R.id.rate_bt);
        recyclerView = findViewById(R.id.recycler_view);
        // Notes field; its focus is toggled by its own touch listener and by the one that setupUI
        // puts on the root layout.
        health_problem = findViewById(R.id.health_problem);
        distance = findViewById(R.id.distance);
        distanceTitle = findViewById(R.id.distance_title);
        workout_camera_icon = findViewById(R.id.workout_camera_icon);
        workout_circle_image = findViewById(R.id.workout_image);
        feedbackLinkLayout = findViewById(R.id.feedback_link_layout);
        feedbackImageLayout = findViewById(R.id.feedback_image_layout);
        feebackNoteLayout = findViewById(R.id.note_layout);
        feedbackOrLayout = findViewById(R.id.or_layout);
        feedbackLinkET = findViewById(R.id.link_value_et);
        unitTitle = findViewById(R.id.unit_title);

        // The link, image, note and "or" sections stay hidden until the options response says
        // which of them this broadcast needs.
        feedbackLinkLayout.setVisibility(View.GONE);
        feedbackImageLayout.setVisibility(View.GONE);
        feebackNoteLayout.setVisibility(View.GONE);
        feedbackOrLayout.setVisibility(View.GONE);


        session = new SessionManager(this);
        HashMap<String, String> prefMember = session.getUserDetails();
        // Broadcast id from the launching intent; it goes into both the options request and the
        // feedback request as broadcast_id.
        id = getIntent().getStringExtra("id");
        user_id = prefMember.get("UserId");
        token = prefMember.get("UserToken");

        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Gives the notes field focus and a cursor again on touch, undoing what the root touch
        // listener from setupUI turned off; returning false lets the field handle the touch as
        // usual.
        health_problem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                health_problem.setFocusableInTouchMode(true);
                health_problem.setCursorVisible(true);
                return false;
            }
        });

        rate_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-attaches the keyboard-hiding listener to the root before checking the form.
                setupUI(hide);
                // Checks run in a fixed order and stop at the first failure: an option must be
                // chosen, then a distance if the server asked for one, then the link and image
                // rules. Only the last branch of each chain calls callAddRateApi.
                if (selection.equals("")) {
                    new SweetAlertDialog(Work_out_activity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Onca Run")
                            .setContentText("How did this Run feel?")
                            .show();
                } else if (distanceStatus.equalsIgnoreCase("1") && distance.getText().toString().equalsIgnoreCase("")) {
                    new SweetAlertDialog(Work_out_activity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Onca Run")
                            .setContentText("Please enter Today's run distance")
                            .show();
                } else if (feedbackLinkStatus.equalsIgnoreCase("1") && feedbackImageStatus.equalsIgnoreCase("1")){
                    Log.e("Workout", "Message - " +feedbackLinkET.getText().toString());
                    if (feedbackLinkET.getText().toString().equalsIgnoreCase("")
                            && feedbackUrl.equalsIgnoreCase("")){
                        new SweetAlertDialog(Work_out_activity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Onca Run")
                                .setContentText("Please submit Activity Link or Activity Screenshot\n")
                                .show();

                    }else {
                        callAddRateApi();
                    }

                }else if (feedbackLinkStatus.equalsIgnoreCase("1") ){
                    if (feedbackLinkET.getText().toString().equalsIgnoreCase("")){
                        new SweetAlertDialog(Work_out_activity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Onca Run")
                                .setContentText("Please submit Activity Link")
                                .show();
                    }else {
                        callAddRateApi();
                    }

                }else if (feedbackImageStatus.equalsIgnoreCase("1")){
                    if (feedbackUrl.equalsIgnoreCase("")){
                        new SweetAlertDialog(Work_out_activity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Onca Run")
                                .setContentText("Please submit Activity Screenshot/Image")
                                .show();
                    }else {
                        callAddRateApi();
                    }

                }else{
                    callAddRateApi();
                }
            }
        });

        workout_camera_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        // Touching the root layout now hides the keyboard and takes focus off the notes field.
        setupUI(hide);
        Utils.showOffersAlert(this, "Broadcast Feedback Page");
        // The query string carries the session user id and token; the response fills the option
        // list and sets the three status flags.
        String rate_url = "https://www.club-portal.example/app/admin/json_new/ratings_option.php?user_id=" + user_id + "&token=" + token + "&broadcast_id=" + id;
        rating_link(rate_url);

    }

    /**
     * Builds the feedback request from the current form state and the chosen option id, then sends
     * it through add_rate.
     */
    private void callAddRateApi() {
        // appendQueryParameter encodes each value, so the notes go as typed
        String notes = health_problem.getText().toString();
        Uri.Builder builder = Uri.parse("https://www.club-portal.example/app/admin/json_new/broadcast_feedback.php").buildUpon()
                .appendQueryParameter("user_id", user_id)
                .appendQueryParameter("token", token)
                .appendQueryParameter("broadcast_id", id)
                .appendQueryParameter("option_id", selection)
                .appendQueryParameter("notes", notes)
                .appendQueryParameter("todays_distance", distance.getEditableText().toString())
                .appendQueryParameter("link", feedbackLinkET.getEditableText().toString())
                .appendQueryParameter("image", feedbackUrl);
        String feedBackUrl = builder.build().toString();
        add_rate(feedBackUrl);
    }

    /**
     * Shows the progress dialog, then GETs the option list and binds it to the RecyclerView with a
     * single-choice click handler.
     */
    public void rating_link(String url) {
        callProgress();
        // The request queue is created on the first call, using the HTTP stack that
        // ChatApplication provides.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        // query carries the session token, so only the path is logged
        Log.e("logUrl", "" + Uri.parse(url).buildUpon().clearQuery().build());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before parsing so a repeated load does not add the options
                        // twice.
                        Rating_list.clear();
                        try {
                            // A missing "result" array or a missing key in any entry throws
                            // JSONException; the loop stops there and only the options parsed so
                            // far are shown.
                            JSONArray CategoryArray = response.getJSONArray("result");
                            for (int i = 0; i < CategoryArray.length(); i++) {

                                JSONObject obj = CategoryArray.getJSONObject(i);
                                String id = obj.getString("id");
                                String option = obj.getString("option");
                                String enable_icon = obj.getString("enable_icon");
                                String disable_icon = obj.getString("disable_icon");
                                String todays_distance_status = obj.getString("todays_distance_status");
                                // Every entry carries its own flags and each one overwrites the
                                // fields and visibilities, so the last entry in the array decides
                                // them. For example, entries with distance flags "1" then "0"
                                // leave the distance field hidden.
                                distanceStatus = todays_distance_status;

                                if (todays_distance_status.equalsIgnoreCase("1")) {
                                    distanceTitle.setVisibility(View.VISIBLE);
                                    distance.setVisibility(View.VISIBLE);
                                    unitTitle.setVisibility(View.VISIBLE);

                                } else {
                                    distanceTitle.setVisibility(View.GONE);
                                    distance.setVisibility(View.GONE);
                                    unitTitle.setVisibility(View.GONE);
                                }

                                String feedback_link_status = obj.getString("feedback_link_status");
                                String feedback_image_status = obj.getString("feedback_image_status");

                                feedbackLinkStatus = feedback_link_status;
                                feedbackImageStatus = feedback_image_status;

                                // The note and "or" separator appear only when both link and image
                                // are offered, matching the either-one rule in the submit handler.
                                if (feedback_image_status.equalsIgnoreCase("1") && feedback_link_status.equalsIgnoreCase("1")){
                                    feebackNoteLayout.setVisibility(View.VISIBLE);
                                    feedbackOrLayout.setVisibility(View.VISIBLE);
                                }else{
                                    feebackNoteLayout.setVisibility(View.GONE);
                                    feedbackOrLayout.setVisibility(View.GONE);
                                }
                                if (feedback_link_status.equalsIgnoreCase("1")){
                                    feedbackLinkLayout.setVisibility(View.VISIBLE);
                                }else {
                                    feedbackLinkLayout.setVisibility(View.GONE);
                                }
                                if (feedback_image_status.equalsIgnoreCase("1")){
                                    feedbackImageLayout.setVisibility(View.VISIBLE);
                                }else {
                                    feedbackImageLayout.setVisibility(View.GONE);
                                }

                                // Each option starts with status "0", so no option is selected
                                // after a load.
                                Array_track_rating rating = new Array_track_rating(id, option, enable_icon, disable_icon, "0");
                                Rating_list.add(rating);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The options are bound to the RecyclerView even if the user dismissed the
                        // cancelable progress dialog first.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        {
                            // Same list object as Rating_list, kept final so the click listener
                            // can reach it.
                            final ArrayList<Array_track_rating> Rating_new = Rating_list;
                            final Adapter_track_Rating adapter = new Adapter_track_Rating(Work_out_activity.this, Rating_new);
                            recyclerView.setLayoutManager(new LinearLayoutManager(Work_out_activity.this, LinearLayoutManager.VERTICAL, false));
                            recyclerView.setAdapter(adapter);
                            adapter.SetOnItemClickListener(new Adapter_track_Rating.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int viewType, String code_type, int position) {
                                    // Only taps reported with the "click_full" code change the
                                    // selection; other codes from the adapter are ignored.
                                    if (code_type.equalsIgnoreCase("click_full")) {

                                        // Tapping the selected option clears it and sets selection
                                        // back to "", which makes the submit button ask for a
                                        // choice again.
                                        if (Rating_new.get(position).getStatus().equals("1")) {
                                            Rating_new.get(position).setStatus("0");
                                            adapter.notifyItemChanged(position);
                                            selection = "";
                                        } else {
                                            Rating_new.get(position).setStatus("1");
                                            adapter.notifyItemChanged(position);
                                            selection = Rating_new.get(position).getId();
                                        }

                                        // Keeps the choice single: the option tapped before, if
                                        // different, is switched off and redrawn. For example,
                                        // taps on 0 then 2 leave 0 at "0", 2 at "1", selection set
                                        // to option 2's id and lastExpandedPosition at 2.
                                        if (lastExpandedPosition != -1 && position != lastExpandedPosition) {
                                            Rating_new.get(lastExpandedPosition).setStatus("0");
                                            adapter.notifyItemChanged(lastExpandedPosition);
                                        }
                                        lastExpandedPosition = position;

                                    }
                                }
                            });

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Work_out_activity.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                // Dismisses only the dialog from the latest callProgress call, since pDialog is
                // replaced each time.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
        );
        //set request to queue
        requestQueue.add(jsonObjectRequest);
        // 600000 ms timeout with one retry and multiplier 1.0, so the retry waits up to 600000 +
        // 600000 × 1.0 = 1,200,000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * Sends the feedback GET and turns the server's "message" into either a success alert that
     * leads back to the main screen or a "Value empty" warning.
     */
    public void add_rate(String url) {
        callProgress();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        // query carries the session token, so only the path is logged
        Log.e("logUrl", "" + Uri.parse(url).buildUpon().clearQuery().build());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray CategoryArray = response.getJSONArray("result");
                            for (int i = 0; i < CategoryArray.length(); i++) {
                                JSONObject obj = CategoryArray.getJSONObject(i);
                                // Each entry overwrites message, so only the last entry's text is
                                // checked; on a parse error message keeps its value from before.
                                message = obj.getString("message");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The result alerts are shown only while the progress dialog is still up;
                        // if the user cancelled it, the response is parsed but nothing is shown.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                            // A message other than "success" or "value empty" closes the progress
                            // dialog and shows nothing more.
                            if (message.equals("success")) {
                                new SweetAlertDialog(Work_out_activity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Onca Run")
                                        .setContentText("Successfully done, Thank you ")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                Intent intent = new Intent(Work_out_activity.this, Main_activity.class);
                                                // CLEAR_TOP removes activities above an existing
                                                // Main_activity in the task, so back from there does
                                                // not return to this form.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }
                                        })
                                        .show();
                            }
                            if (message.equals("value empty")) {
                                new SweetAlertDialog(Work_out_activity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Onca Run")
                                        .setContentText("Value empty")
                                        .show();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(Work_out_activity.this, "Some thing went wrong! please try again...", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
        );
        //set request to queue
        requestQueue.add(jsonObjectRequest);
        // Same policy as the options request: a 600000 ms timeout, one retry, and a 1,200,000 ms
        // window for the retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * Builds a new cancelable, title-less translucent dialog on every call and stores it in
     * pDialog, so the listeners only ever dismiss the latest one.
     */
    protected void callProgress() {
        pDialog = new Dialog(this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);
        // The loading animation inside the dialog layout has to be started by hand after the
        // dialog is shown.
        avi.show();
    }

    /**
     * Adds a keyboard-hiding touch listener only to the view that is passed in, not to its
     * children, and only when that view is not an EditText.
     */
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Turns off focus on the notes field so the keyboard does not come back; the
                    // field's own touch listener turns it back on.
                    health_problem.setFocusable(false);
                    health_problem.setCursorVisible(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(hide.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Returning false lets the touch reach the view's normal handling after the
                    // keyboard is hidden.
                    return false;
                }
            });
        }
    }

    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        // Sets mFileTemp before any choice is made, so a gallery result always has a file to copy
        // into.
        createTempFile();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // The camera branch needs camera and storage permission; if either is denied,
                    // the handler does nothing and no camera opens.
                    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    Permissions.check(Work_out_activity.this /*context*/, PERMISSIONS, null /*rationale*/, null /*options*/, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            // Uses the same internal folder and image.jpg name that
                            // onActivityResult rebuilds to find the photo, so the two paths must
                            // stay the same.
                            File newDirectory = new File(getFilesDir(), "your/path");
                            if (!newDirectory.exists())
                                newDirectory.mkdirs();
                            File file = new File(newDirectory, "image.jpg");
                            Uri cameraUri = FileProvider.getUriForFile(
                                    Work_out_activity.this, CAPTURE_IMAGE_FILE_PROVIDER, file
                            );
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full photo to this content Uri rather than
                            // returning it in the result intent.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                            startActivityForResult(cameraIntent, IMAGE_REQUEST_CODE);
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                        }
                    });

                } else if (options[item].equals("Choose from Gallery")) {
                    // The gallery branch asks only for storage permission; if it is denied,
                    // nothing happens.
                    Permissions.check(Work_out_activity.this/*context*/, Manifest.permission.WRITE_EXTERNAL_STORAGE, null /*rationale*/, new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            Intent pickPhoto = new Intent();
                            pickPhoto.setType("image/*");
                            pickPhoto.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(pickPhoto, "Complete action using"), GALLERY_PIC_REQ);
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                        }
                    });


                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Chooses the external storage root when it is mounted and the app's files directory
     * otherwise, always naming the file workout.jpg, which each new pick overwrites.
     */
    private void createTempFile() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "workout" + ".jpg");
        else
            mFileTemp = new File(getFilesDir(), "workout" + ".jpg");
    }

    /**
     * Passes the image as a Uri string under "pic", with "back" set to "workout", and waits for
     * the crop result under IMAGE_CROP_REQUEST.
     */
    private void startCrop(Uri imageUri) {
        Log.e("imageUri", "" + imageUri);

        Intent intent_n = new Intent(Work_out_activity.this, CropActivity.class);
        intent_n.putExtra("pic", imageUri.toString());
        intent_n.putExtra("back", "workout");
        startActivityForResult(intent_n, IMAGE_CROP_REQUEST);

    }

    /**
     * Copies 1024 bytes at a time until read returns -1 at end of stream; a 2500-byte image takes
     * three writes of 1024, 1024 and 452 bytes. The streams are left open for the caller to close.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];

        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera result carries no data to read; the photo is found again at the fixed file
        // the capture intent was given.
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            File newDirectory = new File(getFilesDir(), "your/path");
            if (!newDirectory.exists())
                newDirectory.mkdirs();
            File file = new File(newDirectory, "image.jpg");
            String path = file.getPath();
            Uri imageUri = Uri.fromFile(new File(path));
            Log.e("ImageUri", "-->" + imageUri);
            startCrop(imageUri);

        } else if (requestCode == GALLERY_PIC_REQ && resultCode == Activity.RESULT_OK) {
            // Copies the picked content into mFileTemp so that CropActivity gets a file Uri and
            // not a content Uri.
            if (null != data) { // checking empty selection
                try {
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                } catch (Exception e) {
                    Toast.makeText(Work_out_activity.this,
                            "Try again",
                            Toast.LENGTH_SHORT).show();
                }
                String path = mFileTemp.getPath();
                Uri imageUri = Uri.fromFile(new File(path));
                String thumbfilepath = imageUri.toString();
                Log.e("ImageUri", "-->" + imageUri);
                startCrop(imageUri);
            }

        } else if (requestCode == IMAGE_CROP_REQUEST && resultCode == RESULT_OK) {

            // CropActivity is expected to return the uploaded image URL under "feedbackUrl"; if
            // the extra is absent, getStringExtra returns null and equals on the next line throws.
            feedbackUrl = data.getStringExtra("feedbackUrl");
            if (!feedbackUrl.equals("")) {
                // Loads the URL as a bitmap, center-crops it and wraps it in a circular
                // RoundedBitmapDrawable before it is shown in the circle view.
                Glide.with(this)
                        .load(feedbackUrl)
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(workout_circle_image) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                workout_circle_image.setImageDrawable(circularBitmapDrawable);
                            }
                        });


            }


        }
    }
}
