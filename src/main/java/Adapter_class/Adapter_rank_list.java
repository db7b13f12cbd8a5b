/*
 * Shows a ranked list in a RecyclerView. Each row gets its place, name and timing, a circular
 * profile picture with a border colour chosen by gender, and Y/N flags for personal best and
 * debut. The adapter keeps the list passed to its constructor and reads from it on every bind, so
 * changes to that list appear once the owner notifies the adapter. A tap on a row goes to the
 * single listener set through SetOnItemClickListener, tagged "view_all" with the row's adapter
 * position; with no listener set, taps do nothing.
 */
package Adapter_class;

import Array_class.Array_ranking_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class Adapter_rank_list extends RecyclerView.Adapter<Adapter_rank_list.ItemRowHolder> {

    /**
     * The constructor replaces this empty list with the caller's list; getItemCount treats a null
     * list as zero rows.
     */
    ArrayList<Array_ranking_list> ranking_list = new ArrayList<>();
    private Context mContext;
    /**
     * Stays null until SetOnItemClickListener is called, which is why every click handler checks
     * for null first.
     */
    OnItemClickListener mListener;

    public Adapter_rank_list(Context context, ArrayList<Array_ranking_list> sectionItemsList) {
        this.ranking_list = sectionItemsList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself, while the
        // parent still supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rank_list, parent, false);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {
        // The rank comes from the position, not from the item: index 0 shows "1" and index 4 shows
        // "5", so the list must already be in rank order.
        itemRowHolder.rank.setText(String.valueOf(i + 1));
        itemRowHolder.name_member.setText(ranking_list.get(i).getName());
        itemRowHolder.timing.setText(ranking_list.get(i).getTimings());
        // An empty image string falls through to the default drawable. equals is called on the
        // value itself, so a null image string or gender throws here.
        if (!ranking_list.get(i).getUser_image().equals("")) {
            // The comparison is exact and case-sensitive: only "Female" gets the first border
            // colour, and any other value, including "female" or an empty string, gets the second.
            if (ranking_list.get(i).getGender().equals("Female")) {
                itemRowHolder.profile_image.setBorderColor(Color.parseColor("#E80088"));
                itemRowHolder.profile_image.setBorderWidth(8);
                // Glide loads the URL as a bitmap and center-crops it. The overridden setResource
                // wraps the bitmap in a circular RoundedBitmapDrawable before it reaches the view.
                Glide.with(mContext)
                        .load(ranking_list.get(i).getUser_image())
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(itemRowHolder.profile_image) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                itemRowHolder.profile_image.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                itemRowHolder.profile_image.setBorderColor(Color.parseColor("#00AAEB"));
                itemRowHolder.profile_image.setBorderWidth(8);
                Glide.with(mContext)
                        .load(ranking_list.get(i).getUser_image())
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(itemRowHolder.profile_image) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                itemRowHolder.profile_image.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }

        } else {
            // With no image URL the default drawable is set directly, using the same gender-based
            // border as the loaded case.
            if (ranking_list.get(i).getGender().equals("Female")) {
                itemRowHolder.profile_image.setBorderColor(Color.parseColor("#E80088"));
                itemRowHolder.profile_image.setBorderWidth(8);
                itemRowHolder.profile_image.setImageResource(R.drawable.user_default);
            } else {
                itemRowHolder.profile_image.setBorderColor(Color.parseColor("#00AAEB"));
                itemRowHolder.profile_image.setBorderWidth(8);
                itemRowHolder.profile_image.setImageResource(R.drawable.user_default);
            }
        }
        // Only the exact string "0" shows "N"; any other value, such as "1" or "2", shows "Y". The
        // debut flag below follows the same rule.
        if (ranking_list.get(i).getPersonal_best().equals("0")) {
            itemRowHolder.pb_status.setText("N");
        } else {
            itemRowHolder.pb_status.setText("Y");
        }
        if (ranking_list.get(i).getDebuts().equals("0")) {
            itemRowHolder.db_status.setText("N");
        } else {
            itemRowHolder.db_status.setText("Y");
        }
        // A new listener is set on every bind, replacing the one left from the item this holder
        // showed before. The position is read from the holder at tap time rather than taken from
        // i, so it stays correct after items move. The second argument is always -1.
        itemRowHolder.full_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, -1, "view_all", itemRowHolder.getPosition());

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != ranking_list ? ranking_list.size() : 0);
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById
     * calls.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected CustomFontTextView rank;
        protected CustomFontTextView name_member;
        protected CustomFontTextView timing;
        protected CircleImageView profile_image;
        CardView full_click;
        protected CircleImageView addtime;
        protected CustomFontTextView pb_status;
        protected CustomFontTextView db_status;


        public ItemRowHolder(View view) {
            super(view);
            this.rank = (CustomFontTextView) view.findViewById(R.id.rank);
            this.name_member = (CustomFontTextView) view.findViewById(R.id.name_member);
            this.timing = (CustomFontTextView) view.findViewById(R.id.timing);
            this.profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            this.full_click = (CardView) view.findViewById(R.id.full_click);
            this.pb_status = (CustomFontTextView) view.findViewById(R.id.pb_status);
            this.db_status = (CustomFontTextView) view.findViewById(R.id.db_status);

        }
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void SetOnItemClickListener(final OnItemClickListener mListener) {
        this.mListener = mListener;

    }

    /**
     * For this adapter, position always receives -1, the row position arrives in i, and name says
     * which control was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String name, int i);

    }
}
