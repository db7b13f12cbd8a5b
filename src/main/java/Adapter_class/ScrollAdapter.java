/*
 * Shows a row of named icons from two parallel lists, where names and icons at the same index
 * belong to one item. Icons are Integer values passed to Glide, which loads an Integer as a
 * resource ID. The row count comes from names, so icons must have at least as many entries. A tap
 * sends that row's name string to the listener.
 */
package Adapter_class;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

public class ScrollAdapter extends  RecyclerView.Adapter<ScrollAdapter.MyViewHolder> {

    private ArrayList<String> names;
    private ArrayList<Integer> icons;

    private Activity activity;
    OnItemClickListener listener;

    String id,token;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nav_scroll_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // A null icon skips the Glide load for that row.
        if(null != icons.get(position) && !icons.get(position).equals("")) {
            Glide.with(activity)
                    .load(icons.get(position))
                    .into(holder.home_category_image);
        }
        holder.home_category_name.setText(names.get(position));

        // The click handler captures the bound position, so it reports the name that was at that
        // index when the row was bound.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No null check guards this call, so SetOnItemClickListener must be called before
                // any row can be tapped.
                listener.onItemClick(names.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count depends only on names; a shorter icons list would make the bind throw at
        // the first missing index.
        return names.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView home_category_name ;
        private AppCompatImageView home_category_image;

        private LinearLayout layout;


        public MyViewHolder(View view) {
            super(view);

            home_category_name = (TextView)view.findViewById(R.id.names);
            home_category_image = (AppCompatImageView) view.findViewById(com.razorpay.R.id.icon);

            layout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }

    /**
     * The constructor keeps the caller's lists by reference, so later changes to them show up on
     * the next bind.
     */
    public ScrollAdapter(Activity activity , ArrayList<String> names, ArrayList<Integer> icons){


        this.names = names;
        this.icons = icons;
        this.activity = activity;

    }

    public void SetOnItemClickListener(final ScrollAdapter.OnItemClickListener mItemClickListener) {
        this.listener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String names);
    }
}
