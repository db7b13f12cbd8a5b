/*
 * Shows FAQ categories as a numbered list. Each row comes from the adapter_cat_faq layout and
 * shows its one-based index followed by the category name. A convertView handed back by the list
 * is reused rather than inflated again.
 */
package Adapter_class;

import Array_class.faq_cat_array;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class Faq_cat_Adapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<faq_cat_array> faq_cat_arrays = new ArrayList<faq_cat_array>();
    FragmentActivity subCategoryActivity;

    public Faq_cat_Adapter(FragmentActivity activity_subcategory, ArrayList<faq_cat_array> faq_cat_arrays) {
        this.subCategoryActivity = activity_subcategory;
        this.faq_cat_arrays = faq_cat_arrays;
        // inflater is set only here, so getView needs a non-null activity to inflate its first
        // row.
        if (subCategoryActivity != null) {
            inflater = LayoutInflater.from(subCategoryActivity);
        }
    }

    @Override
    public int getCount() {
        return faq_cat_arrays.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the faq_cat_array stored at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Kept as a field shared by all calls, so it only ever holds the view of the last row bound.
     */
    CustomFontTextView name;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_cat_faq, parent, false);
        }

        // Numbering starts at one, so position 0 is shown as "1. " followed by the category name.
        String s = String.valueOf(position + 1);
        name = (CustomFontTextView) convertView.findViewById(R.id.name);
        name.setText(s + ". " + faq_cat_arrays.get(position).getCategory_name());

        return convertView;
    }
}
