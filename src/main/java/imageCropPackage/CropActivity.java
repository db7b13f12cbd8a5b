/*
 * Loads the image named by the "pic" extra, cuts out its largest centred square and shows it.
 * Cancel finishes with no result, and Done runs upload_image. The square bitmap links the two
 * steps: onCreate fills croppedBitmap, and upload_image compresses that same bitmap and posts it
 * with the session's user id and token. callProgress sets the spinner dialog at the start of each
 * upload, and both network callbacks read it to close it.
 */
package imageCropPackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.wang.avi.AVLoadingIndicatorView;

import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * Crops the image given in the "pic" extra (an image URI) to its centre square and shows it. "Done"
 * uploads it as Base64 JPEG text to upload_image.php, beside broadcast_feedback.php, and returns
 * RESULT_OK with the uploaded image's URL from the answer under "feedbackUrl".
 */
public class CropActivity extends Activity {

    ImageView crop_image;
    CustomFontTextView crop_done, crop_cancel;
    /**
     * Set once in onCreate. It is non-null whenever the Done listener exists, because a failed
     * load returns before any listener is attached.
     */
    Bitmap croppedBitmap;
    Dialog pDialog;
    RequestQueue requestQueue;
    /**
     * Overwritten in onCreate from the session map. If the session stores no id or token, these
     * become null rather than the empty string.
     */
    String user_id = "", token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        crop_image = (ImageView) findViewById(R.id.crop_image);
        crop_done = (CustomFontTextView) findViewById(R.id.crop_done);
        crop_cancel = (CustomFontTextView) findViewById(R.id.crop_cancel);

        HashMap<String, String> user = new SessionManager(this).getUserDetails();
        user_id = user.get("UserId");
        token = user.get("UserToken");

        // Any failure while loading lands in the catch below. That covers a stream that cannot be
        // opened, and undecodable data, where BitmapFactory returns null and getWidth then throws.
        try {
            InputStream inputStream = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("pic")));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // The largest square in the middle of the image
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // The offsets centre the square. A 1200×800 image gives side 800 with x = 200 and y =
            // 0. For an odd difference such as 1001×800, integer division gives x = 100, and the
            // spare column on the right is dropped.
            croppedBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            crop_image.setImageBitmap(croppedBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show();
            // Returning here leaves Done and Cancel without listeners, so the Done button never
            // triggers upload_image with a null croppedBitmap.
            finish();
            return;
        }

        crop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        crop_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload_image();
            }
        });
    }

    /**
     * Compresses the square to JPEG at quality 70, Base64-encodes it and posts it as the "image"
     * form field together with user_id and token. The spinner shown first is dismissed by
     * whichever callback runs.
     */
    public void upload_image() {
        callProgress();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        // NO_WRAP keeps the encoded text on one line, with no line breaks inside the form value.
        final String imgString = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);

        // The queue is created on the first upload and reused by later taps on Done.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this, new ChatApplication(this).hurlStack);
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.club-portal.example/app/admin/json_new/upload_image.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                            // Each entry in "result" is handled in turn. A "success" message, in
                            // any letter case, sets RESULT_OK with that entry's "image" value and
                            // finishes. Any other message is shown as a toast.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                if (jsonObject.getString("message").equalsIgnoreCase("success")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("feedbackUrl", jsonObject.getString("image"));
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    Toast.makeText(CropActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CropActivity.this, "Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                Toast.makeText(CropActivity.this, "Opps! Some error occured", Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("token", token);
                params.put("image", imgString);
                return params;
            }
        };
        requestQueue.add(postRequest);
        // Each attempt may wait 600000 ms (ten minutes), and one retry is allowed.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
    }

    /**
     * Shows a full-screen translucent spinner. Because it is cancelable, Back hides it while the
     * request keeps running. upload_image calls this first, so pDialog is set before either
     * callback reads it.
     */
    protected void callProgress() {
        pDialog = new Dialog(this, android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = pDialog.findViewById(R.id.avi);
        avi.show();
    }
}
