/*
 * Lists a program's optional add-ons and keeps a running fee total as they are picked, then hands
 * everything on to Activity_Registration. The add-ons arrive as a JSON array string and the other
 * program details as separate extras, which are packed into one JSONObject. The activity
 * implements both click interfaces and passes itself to AddonsAdapter. Checking a row first opens
 * a terms popup, and only Accept adds the price. Cancel unchecks the box and sets a flag so the
 * price is not taken off again. totalProgramFee, vasTotalFee and selectedAddons must change
 * together, and calculatePrice is the only place that updates them.
 */
package belrelia.com.jayanagarajaguars;

import Adapter_class.AddonsAdapter;

import Helper.Utils;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import belrelia.com.jayanagarajaguars.models.Addons;
import belrelia.com.jayanagarajaguars.models.Goal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvimex.typeface.CustomFontTextView;

public class ProgramsAddOnActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    LinearLayout backIconLayout;
    ListView listView;

    ArrayList<Addons> addonsArrayList = new ArrayList<Addons>();
    AddonsAdapter adonsAdapter;
    CustomFontTextView totalProgramFeeTxt,registerTv,cancelTv;

    /**
     * Starts at the program price and includes every accepted add-on. vasTotalFee holds the add-on
     * part alone.
     */
    Float totalProgramFee;
    double vasTotalFee =0.0;

    /**
     * Sent to registration as a string, so the keys below are the names Activity_Registration
     * reads.
     */
    JSONObject programDetailsObj;

    // Goals array
    ArrayList<Goal> goalsArr = new ArrayList<>();

    //array of selected addons
    ArrayList<Addons> selectedAddons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programs_add_on);

        backIconLayout=findViewById(R.id.backIconLayout);
        listView = findViewById(R.id.addons_listview);
        totalProgramFeeTxt = findViewById(R.id.total_program_fee);
        registerTv=findViewById(R.id.register_tv);
        cancelTv=findViewById(R.id.cancel_tv);

        Intent intent = getIntent();
        String addons = intent.getStringExtra("addons");
        String programPrice = intent.getStringExtra("program_price");
        // A missing or non-numeric program_price throws here and ends onCreate. For example,
        // "1500" is shown as "Rs. 1500.00".
        totalProgramFeeTxt.setText("Rs. "+String.format("%.2f", new Double(programPrice)));

        //setting program details json object //Vas Addons
        programDetailsObj = new JSONObject();
        // JSONObject.put with a null value stores no mapping, so any missing extra is simply
        // absent from the object.
        try {
            programDetailsObj.put("program_id",intent.getStringExtra("program_id"));
            programDetailsObj.put("fm_status",intent.getStringExtra("fm_status"));
            programDetailsObj.put("gst",intent.getStringExtra("gst"));
            programDetailsObj.put("program_image",intent.getStringExtra("program_image"));
            programDetailsObj.put("program_name",intent.getStringExtra("program_name"));
            programDetailsObj.put("program_price",intent.getStringExtra("program_price"));
            programDetailsObj.put("discount",intent.getStringExtra("discount"));
            programDetailsObj.put("program_type",intent.getStringExtra("program_type"));
            programDetailsObj.put("goal_status",intent.getStringExtra("goal_status"));

            programDetailsObj.put("adpPoints",intent.getStringExtra("adpPoints"));
            programDetailsObj.put("discountAmount",intent.getStringExtra("discountAmount"));
            programDetailsObj.put("oneTimeRegFees",intent.getStringExtra("oneTimeRegFees"));
            programDetailsObj.put("runnerUniqueId",intent.getStringExtra("runnerUniqueId"));
            programDetailsObj.put("feeAdjustment",intent.getStringExtra("feeAdjustment"));
            programDetailsObj.put("pugmarks",intent.getStringExtra("pugmarks"));
            programDetailsObj.put("programDiscountType",intent.getStringExtra("programDiscountType"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kept as a float. Each add-on price is added with float rounding, unlike the double
        // vasTotalFee.
        totalProgramFee=Float.valueOf(intent.getStringExtra("program_price"));

        // Stored so it can be passed on unchanged in navigateToRegistration.
        goalsArr = (ArrayList<Goal>) getIntent().getSerializableExtra("goals");

        try {
            // Every add-on must have all six string fields. A missing one throws before
            // setAdapter, so the list stays empty on screen even if earlier entries were parsed.
            JSONArray jsonArray = new JSONArray(addons);

            for(int i=0; i<jsonArray.length();i++){
                JSONObject addon = (JSONObject)jsonArray.get(i);
                Addons addons1 = new Addons(addon.getString("addon_id"),addon.getString("addon_title"),addon.getString("addon_description"),
                        addon.getString("addon_short_desc"),addon.getString("addon_price"),addon.getString("terms"));
                addonsArrayList.add(addons1);
            }

            adonsAdapter = new AddonsAdapter(this,R.layout.addons_list_item,addonsArrayList);
            listView.setAdapter(adonsAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        backIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Cancel Click
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Register Click
        registerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             navigateToRegistration();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Maps the checkbox back to its row. INVALID_POSITION means the view is not currently
        // attached to the list, and then the change is ignored.
        int pos = listView.getPositionForView(compoundButton);
        if (pos != ListView.INVALID_POSITION) {
            Addons element = addonsArrayList.get(pos);
            CheckBox cb = (CheckBox)compoundButton;
            handleCheckbox(element,cb);
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag must hold its row position as an Integer. The description popup
        // is opened without a checkbox, so its Accept and Cancel buttons do nothing.
        showPopup(addonsArrayList.get((Integer) view.getTag()),"description",null);
    }

    //Handle checkbox click for add ons
    private void handleCheckbox(Addons element, CheckBox cb){
        //Terms and Condition popup to be shown once
        if(!element.isPopupDisplayed()){
            // Shown on the first check of an add-on. The price is added only when the user presses
            // Accept in that popup.
            showPopup(element,"terms", cb);
        }

        // Unchecking resets the flag, so checking the same add-on again shows the terms once more.
        // It then asks calculatePrice to take the price off.
        if(!cb.isChecked()){
            element.setPopupDisplayed(false);
            calculatePrice(element,false);
        }
    }

    //Terms condition and addon details popup
    private void showPopup(Addons element, String title, CheckBox cb){
        final Dialog dialog = new Dialog(((ProgramsAddOnActivity) ProgramsAddOnActivity.this), R.style.NewDialog1);
        // FEATURE_NO_TITLE is a static Window constant, reached here through the window instance.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.addons_popup);
        // Not cancelable, so the popup closes only through the close icon or the Accept and Cancel
        // buttons.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        WebView addonDetails = dialog.findViewById(R.id.addon_details_text);
        ImageView close = dialog.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        CustomFontTextView cancel_layout = dialog.findViewById(R.id.cancel_tv);
        CustomFontTextView accept_layout = dialog.findViewById(R.id.accept_tv);
        LinearLayout bottom_layout=dialog.findViewById(R.id.bottom_layout);
        CustomFontTextView headerName = dialog.findViewById(R.id.header_name);

        // The "description" popup hides Accept and Cancel and shows the close icon. The terms
        // popup does the opposite, so the user must choose one or the other.
        if(title.equalsIgnoreCase("description")){
            bottom_layout.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
            headerName.setText("VAS DETAILS");
            // String.valueOf of the Spanned returned by Html.fromHtml keeps only its text, and the
            // WebView then renders that text as HTML.
            String text = String.valueOf(Html.fromHtml(element.getAddOnDesc()));
            addonDetails.loadDataWithBaseURL(null, text, "text/html", "utf-8", "about:blank");
    } else {
            headerName.setText("TERMS & CONDITIONS");
            // Set as soon as the terms are shown. This stops the re-entrant onCheckedChanged from
            // Cancel's setChecked(false) from opening a second popup.
            element.setPopupDisplayed(true);
            bottom_layout.setVisibility(View.VISIBLE);
            close.setVisibility(View.GONE);
            String text = String.valueOf(Html.fromHtml(element.getTermsAndConditions()));
            addonDetails.loadDataWithBaseURL(null, text, "text/html", "utf-8", "about:blank");
        }

        cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // cb is null for the description popup, whose buttons are hidden anyway.
                if(cb!=null){
                    element.setSelected(false);
                    // Example: checking an add-on and pressing Cancel fires onCheckedChanged with
                    // the box unchecked. calculatePrice then sees this flag and skips subtracting
                    // a price that was never added.
                    element.setCancelClicked(true);
                    cb.setChecked(false);
                }
            }
        });

        accept_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(cb!=null){
                    element.setSelected(true);
                    // The box is usually already checked, so setChecked(true) fires no further
                    // change event. The price is added only by the call below.
                    cb.setChecked(true);
                    element.setCancelClicked(false);
                    // Example: a program fee of 1000 plus an add-on priced "250" gives "Rs.
                    // 1250.00" and a vasTotalFee of 250.0.
                    calculatePrice(element,true);
                }
            }
        });

        addonDetails.getSettings().setJavaScriptEnabled(true);
        addonDetails.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        addonDetails.setLongClickable(false);
        addonDetails.setHapticFeedbackEnabled(false);

        // YouTube links open in the in-app player, other links in an external viewer
        addonDetails.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView from loading the link itself. Returning false after
            // an exception, such as no app handling ACTION_VIEW, lets the WebView open it in
            // place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (Utils.isYoutubeUrl(url)) {
                        Intent videoPlayerIntent = new Intent(getBaseContext(), VideoPlayerActivity.class);
                        videoPlayerIntent.putExtra("video_url", url);
                        startActivity(videoPlayerIntent);
                        return true;
                    } else {
                        view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        return true;
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    return false;
                }
            }
        });

        dialog.show();
    }

    //Calculates Addon Price
    private void calculatePrice(Addons element,boolean isChecked){
        // Skips the whole update, including the displayed text, when the add-on's last popup ended
        // with Cancel.
        if(!element.isCancelClicked()){
        if(isChecked){
            totalProgramFee+=Float.parseFloat(element.getAddOnPrice());
            vasTotalFee+=Double.parseDouble(element.getAddOnPrice());
            selectedAddons.add(element);
        }else{
            totalProgramFee-=Float.parseFloat(element.getAddOnPrice());
            vasTotalFee-=Double.parseDouble(element.getAddOnPrice());
            // Removes this Addons object from the selection. The size check skips an empty list.
            if(selectedAddons.size()>0) {
                selectedAddons.remove(element);
            }
        }
            // Uses the same "Rs. " and two-decimal format as the initial price in onCreate.
            totalProgramFeeTxt.setText("Rs. "+String.format("%.2f", totalProgramFee));
        }
    }

    //Redirect to Registration
    private void navigateToRegistration(){
        Intent intent = new Intent(ProgramsAddOnActivity.this,Activity_Registration.class);
        intent.putExtra("program_details_obj",programDetailsObj.toString());
        intent.putExtra("is_from_addons",true);
        intent.putExtra("goals",goalsArr);
        // Both totals travel as strings: String.valueOf gives "250.0" for the double and "1250.0"
        // for the Float.
        intent.putExtra("vasTotal",String.valueOf(vasTotalFee)); //vas total fee
        intent.putExtra("totalProgramFee",String.valueOf(totalProgramFee)); //vas plus program price
        // ArrayList is sent as a Serializable extra, so every Addons in it must be serializable at
        // runtime.
        intent.putExtra("selectedAddons",selectedAddons); //vas AddOns
        Log.d("selectedAddons", "selectedAddons " +selectedAddons);
        // This activity is not finished, so back from registration returns here with the same
        // selections and totals.
        startActivity(intent);
    }
}
