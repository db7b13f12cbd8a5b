/*
 * Binds gallery images into RecyclerView cards. Each card loads its image with a placeholder,
 * shows the like count, sets the like button checked or unchecked, and offers a share control.
 * Three controls in a card report taps to one listener, each with its own tag ("image", "like" or
 * "share") plus the row's adapter position, so the owner can act and refresh the row. The inflater
 * is built once in the constructor and reused for every row.
 */
package Adapter_class;

import Array_class.Array_gallery_images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sackcentury.shinebuttonlib.ShineButton;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class Adapter_second_list extends RecyclerView.Adapter<Adapter_second_list.ItemRowHolder> {
    ArrayList<Array_gallery_images> Cat_program_lists = new ArrayList<>();
    OnItemClickListener mListener;
    private Context mContext;
    /**
     * Created from the constructor's context, so onCreateViewHolder does not look it up for each
     * row.
     */
    LayoutInflater inflater;

    public Adapter_second_list(Context context, ArrayList<Array_gallery_images> sectionItemsList) {
        this.Cat_program_lists = sectionItemsList;
        this.mContext = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_gallery_second, parent, false);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {
        // The placeholder shows until the image arrives or when loading fails. Loading into a
        // reused view replaces any earlier request Glide made for that view.
        Glide.with(mContext).load(Cat_program_lists.get(i).getImage()).placeholder(R.drawable.default_image2).into(itemRowHolder.gallary_image);
        // The count is shown as received with a suffix, so "12" becomes "12 Likes".
        itemRowHolder.likes_count.setText(Cat_program_lists.get(i).getLike_count() + " Likes");
        itemRowHolder.share_count.setText("Share");
        // The checked state is set both ways on every bind because holders are reused. Only
        // exactly "1" checks the button; any other value unchecks it.
        if (Cat_program_lists.get(i).getLike_status().equals("1")) {
            itemRowHolder.like_image.setChecked(true);
        } else {
            itemRowHolder.like_image.setChecked(false);

        }
        // Listeners are replaced on every bind. The position is read from the holder at tap time,
        // so it matches the row currently shown.
        itemRowHolder.gallary_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, -1, "image", itemRowHolder.getPosition());

                }
            }
        });
        // The tap is only reported here; neither the count nor the status is changed. The listener
        // has to update the item and notify the adapter for the row to reflect the change.
        itemRowHolder.like_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, -1, "like", itemRowHolder.getPosition());

                }
            }
        });

        // The share tap comes from the surrounding layout rather than the "Share" label alone,
        // using the same tag-and-position scheme.
        itemRowHolder.click_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, -1, "share", itemRowHolder.getPosition());

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return (null != Cat_program_lists ? Cat_program_lists.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected CustomFontTextView date;
        protected CustomFontTextView likes_count;
        protected CustomFontTextView share_count;
        ImageView gallary_image;
        CardView click_full;
        ShineButton  like_image;
        LinearLayout click_share;

        public ItemRowHolder(View view) {
            super(view);
            this.likes_count = (CustomFontTextView) view.findViewById(R.id.likes_count);
            this.share_count = (CustomFontTextView) view.findViewById(R.id.share_count);
            this.gallary_image = (ImageView) view.findViewById(R.id.gallary_image);
            this.click_full = (CardView) view.findViewById(R.id.click_full);
            this.like_image = (ShineButton ) view.findViewById(R.id.like_image);
            this.click_share = (LinearLayout) view.findViewById(R.id.click_share);

        }

    }

    public void SetOnItemClickListener(final OnItemClickListener mListener) {
        this.mListener = mListener;

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String name, int i);

    }
}
