/*
 * Lists user names in a RecyclerView, one row per entry of the name array, using the
 * following_frag_adapter layout. The holder also has map helpers that place one marker and zoom
 * the camera to it. These helpers read and write the adapter-wide mMap and mMapLocation, so every
 * holder shares one map target.
 */
package Adapter_class;

import Fragment_classes.MapFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import belrelia.com.jayanagarajaguars.R;

import obvimex.typeface.CustomFontTextView;

public class Following_Frag_Adapter extends RecyclerView.Adapter<Following_Frag_Adapter.MyViewHolder> {
    private String[] name;
    private LatLng mMapLocation;
    private GoogleMap mMap;
    private FragmentManager fragmentmanager;


    public Following_Frag_Adapter(String[] name, FragmentManager fragmentmanager) {
        this.name = name;
        this.fragmentmanager = fragmentmanager;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.following_frag_adapter, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.user_name.setText(name[position]);

    }

    @Override
    public int getItemCount() {

        // The row count is the array's length, and onBindViewHolder indexes the same array by
        // position.
        return name.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextView user_name;

        MapFragment kasualjobmap;

        MyViewHolder(View itemView) {
            super(itemView);
            user_name = (CustomFontTextView) itemView.findViewById(R.id.user_name);

        }

        /**
         * The location is stored even when no map is set, so a later updateMapContents call can
         * still show it.
         */
        public void setMapLocation(double latitude, double longitude) {
            mMapLocation = new LatLng(latitude, longitude);
            if (mMap != null) {
                updateMapContents();
            }
        }

        /**
         * Clears every existing marker and overlay first, so only the latest location is marked.
         * It then moves the camera straight to that point at zoom 10, without animation.
         * mMapLocation must already be set.
         */
        protected void updateMapContents() {
            mMap.clear();
            mMap.addMarker(new MarkerOptions().position(mMapLocation));
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(
                    mMapLocation, 10);
            mMap.moveCamera(cu);
        }

    }
}
