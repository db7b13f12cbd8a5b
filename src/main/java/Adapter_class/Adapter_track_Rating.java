/*
 * Lists rating options, each showing a name and an icon that Glide loads from either the item's
 * enable URL or its disable URL, depending on its status. A tap anywhere on a row reports
 * "click_full" and the row's adapter position to the listener. The adapter never changes any
 * status itself, so a change of selection must come from the list owner followed by a refresh.
 */
package Adapter_class;

import Array_class.Array_track_rating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

public class Adapter_track_Rating extends RecyclerView.Adapter<Adapter_track_Rating.ItemRowHolder> {
    ArrayList<Array_track_rating> Cat_program_lists = new ArrayList<>();
    OnItemClickListener mListener;
    private Context mContext;

    public Adapter_track_Rating(Context context, ArrayList<Array_track_rating> sectionItemsList) {
        this.Cat_program_lists = sectionItemsList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_track_rating, null);
        ItemRowHolder mh = new ItemRowHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {
        itemRowHolder.distance_name.setText(Cat_program_lists.get(i).getOption());

        // A status of exactly "1" picks the enable icon; any other value picks the disable icon.
        // Both branches use the same placeholder while the icon loads or if it fails.
        if (Cat_program_lists.get(i).getStatus().equals("1")) {
            Glide.with(mContext).load(Cat_program_lists.get(i).getEnable_icon()).placeholder(R.drawable.joined_users).into(itemRowHolder.radio_btn);
        } else {
            Glide.with(mContext).load(Cat_program_lists.get(i).getDisable_icon()).placeholder(R.drawable.joined_users).into(itemRowHolder.radio_btn);

        }

        // The whole row is the tap target. The position is read from the holder when tapped, so it
        // reflects any moves since binding, and the second argument is always -1.
        itemRowHolder.click_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, -1, "click_full", itemRowHolder.getPosition());

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (null != Cat_program_lists ? Cat_program_lists.size() : 0);
    }

    /**
     * Keeps the name, icon and tap-target views found once per inflated row.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView distance_name;
        ImageView radio_btn;
        LinearLayout click_full;

        public ItemRowHolder(View view) {
            super(view);
            this.distance_name = (TextView) view.findViewById(R.id.distance_name);
            this.radio_btn = (ImageView) view.findViewById(R.id.radio_btn);
            this.click_full = (LinearLayout) view.findViewById(R.id.click_full);

        }

    }

    public void SetOnItemClickListener(final OnItemClickListener mListener) {
        this.mListener = mListener;

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String name, int i);

    }
}
