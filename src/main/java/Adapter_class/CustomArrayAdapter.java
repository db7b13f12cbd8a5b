/*
 * Binds a list of strings to a spinner or list view. The closed view and each drop-down row both
 * go through one helper, which inflates the given layout and writes the string at that position
 * into its custom_textview.
 */
package Adapter_class;

import Array_class.Array_distance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

public class CustomArrayAdapter extends ArrayAdapter<String> {

    private final Context mContext;
    private final int mResource;
    private final LayoutInflater mInflater;

    ArrayList<String> locations = new ArrayList<String>();
    ArrayList<Array_distance> distances;

    @SuppressWarnings("unchecked")
    public CustomArrayAdapter(
            Context context, int resource,  ArrayList list) {

        super(context, resource, 0,list);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        locations = list;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so convertView is never reused and each row looks
        // up custom_textview again.
        final View view = mInflater.inflate(mResource, parent, false);

        final TextView custom_textview =(TextView)view.findViewById(R.id.custom_textview);

        // position must lie inside locations, or get throws IndexOutOfBoundsException.
        custom_textview.setText(locations.get(position));


        return view;
    }

}
