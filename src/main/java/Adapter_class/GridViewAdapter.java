/*
 * Fills a grid with program cards from a list of progra_array records, using the list_single_card
 * layout. Each card shows a title and an image, plus either a rupee price or a date or date range
 * built from getFrom_date. The type string adds extra rules. "Broadcast" shows the month instead
 * of the title when a month is set, and "Programs" picks one of two triangle labels from the
 * registration and membership status. A read status of "1" shows the unread marker.
 */
package Adapter_class;

import Array_class.progra_array;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import belrelia.com.jayanagarajaguars.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.shts.android.library.TriangleLabelView;

import obvimex.typeface.CustomFontTextView;

public class GridViewAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * These view fields are reassigned on every getView call and only hold the views of the most
     * recent row.
     */
    ImageView crop_image_id;
    ImageView unread, purchased;
    CustomFontTextView crop_name_id, price, tv_name;
    String cast_type = "";
    FragmentActivity subCategoryActivity;
    Typeface face, bolddd;
    TriangleLabelView triangleLabelView,triangleLabelView1;
    ArrayList<progra_array> program_lists = new ArrayList<progra_array>();

    public GridViewAdapter(FragmentActivity activity_subcategory, ArrayList<progra_array> program_lists, String type) {
        this.subCategoryActivity = activity_subcategory;
        this.program_lists = program_lists;
        this.cast_type = type;
        inflater = LayoutInflater.from(subCategoryActivity);
    }

    @Override
    public int getCount() {
        return program_lists.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            view = inflater.inflate(R.layout.list_single_card, parent, false);
        }
        // Both typefaces are loaded from assets again on every call.
        face = Typeface.createFromAsset(subCategoryActivity.getAssets(), "fonts/Rupee-Foradian.ttf");
        bolddd = Typeface.createFromAsset(subCategoryActivity.getAssets(), "fonts/Poppins-Bold.ttf");
        crop_image_id = (ImageView) view.findViewById(R.id.itemImage);
        crop_name_id = (CustomFontTextView) view.findViewById(R.id.tvTitle);
        price = (CustomFontTextView) view.findViewById(R.id.price);
        tv_name = (CustomFontTextView) view.findViewById(R.id.tv_name);
        unread = (ImageView) view.findViewById(R.id.unread);
        purchased = (ImageView) view.findViewById(R.id.purchased);
        triangleLabelView = (TriangleLabelView) view.findViewById(R.id.triangleLabelView);
        triangleLabelView1 = (TriangleLabelView) view.findViewById(R.id.triangleLabelView1);

        // A non-empty amount is shown as the Rs string resource, a space, the amount and "/-", in
        // the Rupee-Foradian typeface.
        if (!program_lists.get(position).getAmount().equals("")) {
            price.setText(subCategoryActivity.getResources().getString(R.string.Rs) + " " + program_lists.get(position).getAmount() + "/-");
            price.setTypeface(face);
        } else {

            // Without an amount, from_date is read as one or two yyyy-MM-dd dates separated by a
            // comma.
            String[] s = program_lists.get(position).getFrom_date().split(",");

            // Any count of parts other than two falls to the else branch, which shows only the
            // first date.
            if (s.length == 2) {

                String[] combine_up = s[0].split("-");
                String[] combine = s[1].split("-");

                // Each part needs at least one "-", or index [1] throws. When the month fields
                // match, the end of the range shows only its day; otherwise both ends show day and
                // month.
                if (combine_up[1].equals(combine[1])) {

                    price.setText(convertDateFormat(s[0]) + " - " + convertDateFormat1(s[1]));
                } else {

                    price.setText(convertDateFormat(s[0]) + " - " + convertDateFormat(s[1]));
                }

            } else {
                price.setText(convertDateFormat(s[0]));
            }


        }
        // For "Broadcast", a non-empty month replaces the title. Both branches make tv_name
        // visible; other types only set its text.
        if (cast_type.equals("Broadcast")) {
            if (program_lists.get(position).getMonth().length() > 0) {
                tv_name.setText(program_lists.get(position).getMonth());
                tv_name.setVisibility(View.VISIBLE);
            } else {
                tv_name.setText(program_lists.get(position).getTitle());
                tv_name.setVisibility(View.VISIBLE);
            }
        } else {
            tv_name.setText(program_lists.get(position).getTitle());
        }

        // The order matters. Registered status "1" shows triangleLabelView. Status "3", or an
        // annual membership of "1", shows triangleLabelView1. The membership check is reached only
        // when the status is neither "1" nor "3". purchased is hidden in every branch.
        if (cast_type.equals("Programs") && program_lists.get(position).getRegistered_status().equals("1")) {

            purchased.setVisibility(View.GONE);
            triangleLabelView.setVisibility(View.VISIBLE);
            triangleLabelView1.setVisibility(View.GONE);
        } else if (cast_type.equals("Programs") && program_lists.get(position).getRegistered_status().equals("3")) {
            purchased.setVisibility(View.GONE);
            triangleLabelView.setVisibility(View.GONE);
            triangleLabelView1.setVisibility(View.VISIBLE);
        } else if (cast_type.equals("Programs") && program_lists.get(position).getAnnual_membership_status().equals("1")
                && !program_lists.get(position).getRegistered_status().equals("1")) {
            purchased.setVisibility(View.GONE);
            triangleLabelView.setVisibility(View.GONE);
            triangleLabelView1.setVisibility(View.VISIBLE);
        } else {
            purchased.setVisibility(View.GONE);
            triangleLabelView.setVisibility(View.GONE);
            triangleLabelView1.setVisibility(View.GONE);
        }

        if (program_lists.get(position).getRead_status().equals("1")) {
            unread.setVisibility(View.VISIBLE);
        } else {
            unread.setVisibility(View.GONE);
        }

        crop_name_id.setText(program_lists.get(position).getTitle());

        // Images are resized to 500 by 500 pixels and centre-cropped, cached on disk and shown
        // without animation, with default_image while loading.
        Glide.with(subCategoryActivity).load(program_lists.get(position).getImage()).placeholder(R.drawable.default_image).
                diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop().override(500, 500).into(crop_image_id);

        return view;
    }

    /**
     * Parses yyyy-MM-dd in English and formats it as a two-digit day and short month name in the
     * device's default locale. A parse failure prints the stack trace and returns an empty string.
     */
    public String convertDateFormat(String str) {
        String date = "";
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("dd MMM");
        try {
            Date date1 = inputFormat.parse(str);
            date = outputFormat.format(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Uses the same parsing but keeps only the two-digit day, which serves as the end of a range
     * inside one month.
     */
    public String convertDateFormat1(String str) {
        String date = "";
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("dd");
        try {
            Date date1 = inputFormat.parse(str);
            date = outputFormat.format(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
