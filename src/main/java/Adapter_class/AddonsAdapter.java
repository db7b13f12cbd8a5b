/*
 * Fills a list with add-on rows showing a title, a short description, a formatted price and a
 * checkbox. Checkbox changes and "more" taps go to the hosting activity. That activity finds the
 * affected add-on through the position stored in each view's tag. Row views are recycled, and
 * their holder is kept in the view's tag.
 */
package Adapter_class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import belrelia.com.jayanagarajaguars.ProgramsAddOnActivity;
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.models.Addons;

import java.util.ArrayList;
import java.util.List;

import obvimex.typeface.CustomFontTextView;

public class AddonsAdapter extends ArrayAdapter<Addons> {


    List<Addons> list = new ArrayList<>();
    Context context;

    /**
     * The context must be a ProgramsAddOnActivity, because getView casts it to register listeners;
     * any other context throws ClassCastException when the first row is built.
     */
    public AddonsAdapter(Context context, int resource, List<Addons> objects) {
        super(context, resource, objects);
        this.context = context;
        this.list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A holder is created on every call, but when a view is reused it is replaced by the one
        // stored in that view's tag.
        VersionHolder holder = new VersionHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.addons_list_item, null);
            holder.checkBox = convertView.findViewById(R.id.check_box);
            holder.clickMore = convertView.findViewById(R.id.click_here);
            holder.addonTitle = convertView.findViewById(R.id.addon_name);
            holder.addonDescr = convertView.findViewById(R.id.addon_desc);
            holder.addonPrice = convertView.findViewById(R.id.addon_price);

            // The hosting activity handles checkbox changes and "more" clicks
            holder.checkBox.setOnCheckedChangeListener((ProgramsAddOnActivity) context);
            holder.clickMore.setOnClickListener((ProgramsAddOnActivity) context);

            // Storing the holder lets reused views skip both the lookups and the listener setup
            // above.
            convertView.setTag(holder);
        } else {
            holder = (VersionHolder) convertView.getTag();
        }


        Addons addons = list.get(position);
        holder.addonTitle.setText(addons.getAddOnTitle());
        holder.addonDescr.setText(addons.getAddOnShortDesc());
        // Parses the price string; a non-numeric value throws NumberFormatException. It is shown
        // with two decimals, so "250" becomes "Rs. 250.00".
        double addonPriceValue = new Double(addons.getAddOnPrice());
        holder.addonPrice.setText("Rs. " + String.format("%.2f", addonPriceValue));

        // The tags are reset on every call because a recycled view still carries the previous
        // row's position. The activity's handlers read these tags to know which add-on was
        // touched.
        holder.checkBox.setTag(position);
        holder.clickMore.setTag(position);
        return convertView;
    }

    public static class VersionHolder {
        public CheckBox checkBox;
        public CustomFontTextView clickMore;
        public CustomFontTextView addonTitle;
        public CustomFontTextView addonDescr;
        public CustomFontTextView addonPrice;
    }

}
