/*
 * Feeds a spinner-style list of children stored as JSON objects. createItemView builds both the
 * closed view and each drop-down row, showing "Name: " and "Gender: " lines from each object's
 * child_name and child_gender keys.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ChildArrayAdapter extends ArrayAdapter<String> {
    ArrayList<Array_distance> obj;
    private final Context mContext;
    private final int mResource;
    private final LayoutInflater mInflater;
    ArrayList<JSONObject> chidlsArray = new ArrayList<>();

    /**
     * The raw list is stored as ArrayList<JSONObject>, so every element must be a JSONObject;
     * otherwise createItemView throws ClassCastException when it reads that element.
     */
    public ChildArrayAdapter(Context context, int resource, ArrayList objects) {
        super(context, resource, 0, objects);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        chidlsArray = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parforent) {
        // A fresh view is inflated on every call and convertView is ignored. The layout given as
        // resource must contain name_tv and gender_tv.
        final View view = mInflater.inflate(mResource, parforent, false);
        JSONObject obj = chidlsArray.get(position);


        TextView nameTV = (TextView) view.findViewById(R.id.name_tv);
        TextView genderTv = (TextView) view.findViewById(R.id.gender_tv);

        // A missing key throws JSONException, which is caught and logged. A name set before the
        // failure stays, so a missing gender leaves only the gender line unset.
        try {
            nameTV.setText("Name: "+obj.getString("child_name"));
            genderTv.setText("Gender: "+obj.getString("child_gender"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
}
