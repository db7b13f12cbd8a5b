/*
 * Collects free-text feedback and sends it to the server. onCreateView reads the user id and token
 * from SessionManager and a count from the arguments, fills the instruction text with a bolded
 * span, and wires up the field and submit button. Tapping outside an EditText hides the keyboard.
 * Submitting checks that the text is not empty, encodes it into a GET URL and sends it through a
 * Volley queue while a progress dialog shows. On a success message the container is replaced with
 * Home_Fragment, and the back key restarts Main_activity with the count when that count is
 * non-zero.
 */
package Fragment_classes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.wang.avi.AVLoadingIndicatorView;

import belrelia.com.jayanagarajaguars.ChatApplication;
import belrelia.com.jayanagarajaguars.Main_activity;
import belrelia.com.jayanagarajaguars.R;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class Feed_back_main extends Fragment implements View.OnClickListener, View.OnTouchListener,
        TextView.OnEditorActionListener{
    CustomFontTextView contactUsTextView;
    LinearLayout rightSideIconLayout;
    MaterialEditText feedbackEditText;
    ImageView  submit;
    RelativeLayout full_click;
    Dialog pDialog;



    Typeface normalTypeface, boldTypeface;
    String userId = "";
    String userName = "";
    String email = "";
    String userMobileNo = "";
    /**
     * Holds the last message read from a response. It is only overwritten when the result array
     * has entries, so an empty array or a parse failure leaves the value from the previous submit
     * in place.
     */
    String message = "";
    SessionManager sessionManager;
    RequestQueue requestQueue;
    String token = "";
    /**
     * Copied from the arguments in onCreateView; a non-zero value makes the back key return to
     * Main_activity with it.
     */
    int count=0;
    @Override
    public void onResume() {
        super.onResume();
        // The key listener below is attached to the root view, and key events only reach a focused
        // view. The root is therefore made focusable in touch mode and given focus every time the
        // fragment resumes.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acting only on ACTION_UP handles each press once, instead of once for down and
                // once for up. The back key is consumed either way, so with count at zero pressing
                // back does nothing here.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if (count != 0) {
                        Intent intent = new Intent(getActivity(), Main_activity.class);
                        intent.putExtra("count", count);
                        // CLEAR_TOP brings an existing Main_activity instance to the front and
                        // drops the activities above it. The current activity is finished right
                        // after so it does not stay behind.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }

                    return true;
                }
                return false;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.feedback_layout, container, false);
        normalTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Poppins-Medium.ttf");
        sessionManager = new SessionManager(getActivity());
        userId = (String) sessionManager.getUserDetails().get("UserId");
        token = (String) sessionManager.getUserDetails().get("UserToken");
        // getArguments() must return a Bundle, so this fragment has to be created with arguments
        // set; a missing count key yields 0.
        count=getArguments().getInt("count",0);
        full_click= (RelativeLayout) view.findViewById(R.id.full_click);
        rightSideIconLayout = (LinearLayout) view
                .findViewById(R.id.rightSideIconLayout);
        contactUsTextView = (CustomFontTextView) view
                .findViewById(R.id.contactUsTextView);
        feedbackEditText = (MaterialEditText) view
                .findViewById(R.id.feedbackEditText);
        submit = (ImageView) view.findViewById(R.id.submit);

        // The bold span uses fixed character offsets 175 to 200 into this text. Changing any
        // wording before or inside the bold part means recomputing both offsets.
        SpannableString spannableContent = new SpannableString("Onca Run App is your gateway to fitness training, nutrition and associated services. Feedback related to specific workouts, locations, groups, training please provide them in " + "Chat->Support->Help Desk." +
                " Any way we can improve the App experience, please let us know here.");
        // bold the "Chat->Support->Help Desk." part
        spannableContent.setSpan(new StyleSpan(Typeface.BOLD),
                175, 200,

                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactUsTextView.setText(spannableContent);

        feedbackEditText.setTypeface(normalTypeface);
        // The touch handler shows the cursor and returns false, so the field still takes focus and
        // opens the keyboard as usual.
        feedbackEditText.setOnTouchListener(this);
        submit
                .setOnTouchListener(this);
        rightSideIconLayout.setOnClickListener(this);
        submit
                .setOnClickListener(this);
        // Runs after the listeners above, so keyboard hiding is installed on every non-EditText
        // view inside full_click.
        setupUI(full_click);

        return view;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.backIconLayout:
                getActivity().onBackPressed();
                break;

            case R.id.submit:

                callSubmitButton();

                break;



            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.feedbackEditText:
                showCursor("feedback");

                break;

        }

        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.feedbackEditText:

                // Only the Done action hides the cursor. Returning false lets the default Done
                // handling run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    hideCursor();
                }
                break;


            default:
                break;
        }
        return false;
    }


    public void hideSoftKeyboard() {
        hideCursor();
        // hideSoftInputFromWindow needs the window token of a focused view. With nothing focused
        // there is no token to use, so nothing is done.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(getActivity().INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Only "feedback" makes the cursor visible. "name", "email" and "mobile_no" all hide the same
     * feedbackEditText cursor, and any other id leaves it unchanged.
     */
    public void showCursor(String id) {

        switch (id) {


            case "feedback":

                feedbackEditText.setCursorVisible(true);

                break;

            case "name":

                feedbackEditText.setCursorVisible(false);

                break;

            case "email":

                feedbackEditText.setCursorVisible(false);

                break;

            case "mobile_no":

                feedbackEditText.setCursorVisible(false);

                break;

            default:

                break;
        }

    }

    public void hideCursor() {

        feedbackEditText.setCursorVisible(false);

    }

    /**
     * Walks the view tree depth first. Every view that is not an EditText gets a touch listener
     * that hides the keyboard and returns false, so the touch still reaches that view. Android
     * keeps one touch listener per view, so this replaces any touch listener set earlier on those
     * views. EditTexts are skipped so tapping a field keeps the keyboard up.
     */
    public void setupUI(View view) {



        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {


                    hideSoftKeyboard();
                    return false;
                }

            });
        }



        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {



                View innerView = ((ViewGroup) view).getChildAt(i);



                setupUI(innerView);
            }
        }
    }

    public void callSubmitButton() {
        // -1 means the input passed. 0 marks an empty field, which blocks the request and shows an
        // error on the field; text made only of spaces still passes this check.
        int validate = -1;

        String feedback = feedbackEditText
                .getText().toString();
        if (feedback.equalsIgnoreCase("")) {
            validate = 0;


            feedbackEditText.setError("Enter Feedback");
        }


        if (validate == -1) {
            // Newlines become spaces, then spaces become underscores before Uri.encode. For
            // example, "Nice app", a newline and "Thanks" is sent as "Nice_app_Thanks". userId and
            // token are added to the URL without encoding.
            String converted_feedback=feedback.replace("\n"," ");
            String url = "https://www.runclub.example/app/admin/json_new/feedback.php?user_id="
                    + userId +
                    "&token="+token+"&comments="+Uri.encode(converted_feedback.replace(" ", "_"));

            feedback_link(url);
        }


    }

    public void feedback_link(String url)
    {


        // The progress dialog is created before the request, so pDialog is already set when either
        // callback dismisses it.
        callProgress();
        // The request queue is built on the first submit, using the HTTP stack held by the
        // ChatApplication instance, and reused afterwards.
        ChatApplication application=new ChatApplication(getActivity());
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity(),application.hurlStack);
        Log.e("logUrl",""+url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Each element overwrites message, so the last element decides the outcome.
                    // For example, a result of [{message: fail}, {message: success}] counts as
                    // success.
                    JSONArray jsonArray=response.getJSONArray("result");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        message= jsonObject.getString("message");

                    }

                } catch (JSONException e) {
                    // A missing result array or message key ends parsing here, and message keeps
                    // its previous value.
                    e.printStackTrace();
                }
                // The dialog is closed before the detach check so it never stays open.
                // getActivity() returns null once the fragment is detached, and the toast and
                // fragment transaction below both need the activity.
                if (pDialog.isShowing()) pDialog.dismiss();
                if (getActivity() == null) return;

                // Only "success" and "value empty" produce visible feedback; any other message
                // just closes the dialog. On success the activity's frameContainer is replaced
                // with a new Home_Fragment.
                if(message.equalsIgnoreCase("success")){
                    Toast.makeText(getActivity(),"Sent Successfully,Thank You .",Toast.LENGTH_SHORT).show();
                    Home_Fragment fragment = new Home_Fragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frameContainer, fragment);
                    transaction.commit();}
                if(message.equalsIgnoreCase("value empty")){
                    Toast.makeText(getActivity(),"Values empty .",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                if (getActivity() != null) Toast.makeText(getActivity(),"Opps! Some error occured",Toast.LENGTH_SHORT).show();
                if (pDialog.isShowing()) pDialog.dismiss();
            }
        });



        requestQueue.add(jsonObjectRequest);
        // Volley retry settings: a 600000 ms (ten-minute) initial timeout, at most one retry, and
        // a backoff multiplier of 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                600000,
                1,
                1.0f));
    }

    /**
     * Builds a new full-screen translucent dialog on each call and stores it in pDialog, which the
     * response and error callbacks dismiss. It is cancelable, so the user can close it while the
     * request keeps running.
     */
    protected void callProgress() {
        pDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setCancelable(true);
        pDialog.setContentView(R.layout.progress_dialog_layout);
        pDialog.show();
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) pDialog.findViewById(R.id.avi);
        avi.show();
    }
}
