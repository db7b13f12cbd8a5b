/*
 * Shows location names from Location_Array records in spinner rows built from
 * custom_spinner_items, one row per record. Each call inflates a fresh row and sets only the
 * location_name text. getItem returns null and getItemId returns 0 for every position.
 */
package Adapter_class;

import Array_class.Location_Array;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

public class Location_Register extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    ArrayList<Location_Array> location_array_list=new ArrayList<Location_Array>();


    public Location_Register(Context applicationContext, ArrayList<Location_Array> flags) {
        this.context = applicationContext;
        this.location_array_list = flags;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return location_array_list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflating with a null parent means the row root's layout parameters are ignored, and the
        // passed-in view is always replaced rather than reused.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        RadioButton icon = (RadioButton) view.findViewById(R.id.radio_btn);
        TextView names = (TextView) view.findViewById(R.id.location_name);
        names.setText(location_array_list.get(i).getLocation());


        return view;
    }

}
