/*
 * Lists users in filter_user rows with a selection icon, so a user can be picked as a filter. Each
 * bind sets the name and shows the icon only when the model's select is 1. Tapping an unselected
 * row sends its user id, select 1 and the position to the OnUserSelect listener. The adapter never
 * changes select itself, so the receiver must update the model and rebind for the mark to move.
 * FilterLocationAdapter also uses OnUserSelect for its callbacks.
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
import belrelia.com.jayanagarajaguars.package_retail.Model.FilterUserModel;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class FilterUserAdapter extends RecyclerView.Adapter<FilterUserAdapter.MyViewHolder> {

    private ArrayList<FilterUserModel> filterUserModels;
    private Activity activity;
    public OnUserSelect mlistener;

    public FilterUserAdapter(ArrayList<FilterUserModel> filterUserModels, Activity activity) {
        this.filterUserModels = filterUserModels;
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

        myViewHolder.user_name.setText(filterUserModels.get(position).getName());

        // Unlike the location list, this only toggles visibility and keeps whatever image the
        // layout gives the icon. Select values other than 0 or 1 leave the recycled view's
        // visibility unchanged.
        if(filterUserModels.get(position).getSelect() == 0){
            myViewHolder.selection_icon.setVisibility(View.GONE);
        }
        else if(filterUserModels.get(position).getSelect() == 1){
            myViewHolder.selection_icon.setVisibility(View.VISIBLE);
        }

        myViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on a row that is already selected sends nothing.
                if(filterUserModels.get(position).getSelect() == 0){
                    mlistener.onItemClick(filterUserModels.get(position).getUser_id(),1,position);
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

    /**
     * Every call from this adapter passes select as 1, with the position captured at bind time.
     * When FilterLocationAdapter calls it, user_id carries a location code.
     */
    public interface OnUserSelect {
        void onItemClick(String user_id,int select,int position);
    }

    public void SetOnItemClickListener(final OnUserSelect listener) {
        this.mlistener = listener;
    }

    @Override
    public int getItemCount() {
        return filterUserModels.size();
    }

    /**
     * The id equals the position, so a user's id changes whenever rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
