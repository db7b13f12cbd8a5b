/*
 * Feeds a ListView-style widget with one row per location in the list given to the constructor,
 * and inflates the location_list layout only when no recycled row is passed in. Each row shows the
 * location text and an icon chosen from the model's select flag, and items are identified by their
 * position alone.
 */
package belrelia.com.jayanagarajaguars.package_retail.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Model.LocationModel;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class LocationAdapter  extends BaseAdapter {

    LayoutInflater inflater;
    Activity activity;
    AppCompatImageView location_icon;
    CustomFontTextView location_name;
    LinearLayout layout;
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<LocationModel> locationModels;

    public LocationAdapter(Activity activity, ArrayList<LocationModel> locationModels) {
        this.locationModels = locationModels;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }


    @Override
    public int getCount() {
        return locationModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the model, so a caller that wants
        // the LocationModel has to index the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.location_list, parent, false);
        }

        // These views are looked up on every call and stored in shared fields, so the fields only
        // ever hold the views of the row built most recently.
        location_icon = (AppCompatImageView) convertView.findViewById(R.id.location_icon);
        location_name = (CustomFontTextView) convertView.findViewById(R.id.location_name);
        layout = (LinearLayout) convertView.findViewById(R.id.layout);


        // A select value of 0 shows the unselected icon and 1 shows the selected one; any other
        // value leaves whatever icon the recycled row already had.
        if (locationModels.get(position).getSelect() == 0) {
            location_icon.setImageResource(R.drawable.unselected_location);
        } else if (locationModels.get(position).getSelect() == 1) {
            location_icon.setImageResource(R.drawable.selected);
        }


        location_name.setText(locationModels.get(position).getLocation());

        return convertView;
    }
}
