/*
 * Shows group members in a RecyclerView, one card for each Array_member_info holding the member's
 * name and a circular avatar. onCreateViewHolder inflates group_member_adapter, onBindViewHolder
 * fills the card, and taps go to the listener set through SetOnItemClickListener.
 */
package Bellevik.Adapter_class;

import Bellevik.Array_class.Array_member_info;

import android.content.Context;
import android.graphics.Bitmap;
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

public class Adapter_group_info extends RecyclerView.Adapter<Adapter_group_info.ItemRowHolder> {
    /**
     * Holds the caller's list reference, and a null list gives zero rows.
     */
    ArrayList<Array_member_info> support_lists = new ArrayList<>();
    OnItemClickListener mListener;
    private Context mContext;

    public Adapter_group_info(Context context, ArrayList<Array_member_info> support_lists) {
        this.support_lists = support_lists;
        mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_member_adapter, parent, false);
        return new ItemRowHolder(view);
    }


    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, final int position) {
        // Each row binds only the name and the avatar.
        itemRowHolder.name.setText(support_lists.get(position).getName());
        // The avatar is center-cropped, shows default_image while loading, and is made circular by
        // the target's setResource override before it is placed in the view.
        Glide.with(mContext)
                .load(support_lists.get(position).getImage()).asBitmap().centerCrop()
                .placeholder(R.drawable.default_image)
                .into(new BitmapImageViewTarget(itemRowHolder.user_image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        itemRowHolder.user_image.setImageDrawable(circularBitmapDrawable);
                    }
                });
        itemRowHolder.full_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reports -1 as the position and view_all as the type; the row index is read
                    // from the holder when the card is tapped.
                    mListener.onItemClick(view, -1, "view_all", itemRowHolder.getPosition());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return (support_lists != null ? support_lists.size() : 0);
    }

    /**
     * Replaces any earlier listener; passing null stops click reporting because onClick checks for
     * null.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, String Type, int position_main);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected CircleImageView user_image;
        protected CustomFontTextView timing_text, msg_content, name;
        CardView full_click;

        /**
         * Looks up only user_image, name and full_click from the inflated layout.
         */
        public ItemRowHolder(View view) {
            super(view);
            this.user_image = (CircleImageView) view.findViewById(R.id.user_image);
            this.name = (CustomFontTextView) view.findViewById(R.id.name);
            this.full_click = (CardView) view.findViewById(R.id.full_click);

        }


    }
}
