/*
 * Shows a pickable list of locations in filter_user rows and marks the chosen one with a selected
 * icon. Tapping an unselected row calls the listener with the location code, select 1 and the
 * position. The adapter does not change the model, so the mark moves only after the receiver
 * updates select and the list is rebound. The listener is typed as FilterUserAdapter.OnUserSelect,
 * so the location code arrives in that interface's user_id parameter.
 */
package belrelia.com.jayanagarajaguars.package_retail.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Model.LocationModel;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class FilterLocationAdapter extends RecyclerView.Adapter<FilterLocationAdapter.MyViewHolder> {

    private ArrayList<LocationModel> locationModels;
    private Activity activity;
    public FilterUserAdapter.OnUserSelect mlistener;

    public FilterLocationAdapter(ArrayList<LocationModel> locationModels, Activity activity) {
        this.locationModels = locationModels;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_user, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        // Only 0 and 1 are handled: 0 hides the icon, and 1 shows it with the selected drawable.
        // Any other value leaves the icon as the recycled view had it.
        if(locationModels.get(position).getSelect() == 0){
            myViewHolder.selection_icon.setVisibility(View.GONE);
        }
        else if(locationModels.get(position).getSelect() == 1){
            myViewHolder.selection_icon.setVisibility(View.VISIBLE);
            myViewHolder.selection_icon.setImageResource(R.drawable.selected);
        }
        myViewHolder.user_name.setText(locationModels.get(position).getLocation());

        myViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping a row that is already selected sends nothing, so the same pick is not
                // reported twice.
                if(locationModels.get(position).getSelect() == 0){
                    mlistener.onItemClick(locationModels.get(position).getLocation_code(),1,position);
                }
            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CustomFontTextView user_name;
        public AppCompatImageView selection_icon;
        public RelativeLayout layout;

        public MyViewHolder(View view) {
            super(view);

            user_name = (CustomFontTextView) view.findViewById(R.id.user_name);
            selection_icon = (AppCompatImageView)view.findViewById(R.id.selection_icon);
            layout = (RelativeLayout) view.findViewById(R.id.layout);

        }

    }

    public interface OnUserSelect {
        void onItemClick(String location_code,int select,int position);
    }

    /**
     * The listener is called from the row click handler, so it must be set before any row is
     * tapped.
     */
    public void SetOnItemClickListener(final FilterUserAdapter.OnUserSelect listener) {
        this.mlistener = listener;
    }

    @Override
    public int getItemCount() {
        return locationModels.size();
    }

    /**
     * The id equals the position, so a location's id changes whenever rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
