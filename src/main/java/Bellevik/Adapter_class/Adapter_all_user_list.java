/*
 * Feeds a RecyclerView with conversation rows, where each non-null Array_user_list entry becomes a
 * card and each null entry becomes a loading row. A card shows the sender name, a reformatted
 * creation time, a message preview and a circular avatar. getItemViewType picks the row kind from
 * the null check, onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the
 * row to populateItemRows or showLoadingView. Taps on a card go to the listener set through
 * SetOnItemClickListener, which is typed with Support_list_Adapter's listener interface.
 */
package Bellevik.Adapter_class;

import Bellevik.Array_class.Array_user_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import belrelia.com.jayanagarajaguars.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import obvimex.typeface.CustomFontTextView;

public class Adapter_all_user_list extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Holds the reference the caller passed in, so later changes to that list appear once the
     * caller notifies the adapter; a null slot stands for the loading row.
     */
    ArrayList<Array_user_list> user_lists = new ArrayList<>();
    /**
     * Stays null until SetOnItemClickListener is called, and taps are ignored until then.
     */
    Support_list_Adapter.OnItemClickListener mListener;
    private Context mContext;

    public Adapter_all_user_list(Context context, ArrayList<Array_user_list> user_lists) {
        this.user_lists = user_lists;
        mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the loading layout, so the two values
        // getItemViewType returns map to exactly two layouts.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_user_list, parent, false);
            return new ItemRowHolder(view);
        } else  {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemRowHolder) {
            populateItemRows((ItemRowHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    private void populateItemRows(final ItemRowHolder itemRowHolder, int position) {
        itemRowHolder.user_name_id.setText(user_lists.get(position).getSender_name());
        // The created string goes through convertDateFormat, so a value it cannot parse shows as
        // empty text.
        itemRowHolder.timing_text.setText(convertDateFormat(user_lists.get(position).getCreated()));

        // A Media message shows the word Image instead of its last_message text.
        if (user_lists.get(position).getType().equals("Media")) {
            itemRowHolder.msg_content.setText("Image");
        } else {
            itemRowHolder.msg_content.setText(user_lists.get(position).getLast_message());
        }

        // Read status 0 gets a white background and every other value gets the pressed-blue color;
        // setting a color in both branches keeps a recycled row from keeping the previous item's
        // highlight.
        if (user_lists.get(position).getRead_status().equals("0")) {
            itemRowHolder.read_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            itemRowHolder.read_layout.setBackgroundColor(mContext.getResources().getColor(R.color.blue_btn_bg_pressed_color));
        }

        // Glide loads the sender image as a center-cropped bitmap and shows default_image until it
        // arrives; the custom target then wraps the bitmap in a circular RoundedBitmapDrawable
        // before placing it in the view.
        Glide.with(mContext)
                .load(user_lists.get(position).getSender_image()).asBitmap().centerCrop()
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
                    // Position is always -1 and the type is view_all; the row index comes from the
                    // holder when the card is tapped, not from the position captured at bind time.
                    mListener.onItemClick(view, -1, "view_all", itemRowHolder.getPosition());
                }
            }
        });
    }


    /**
     * Binds nothing; the ProgressBar in the loading layout shows as inflated.
     */
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        //ProgressBar would be displayed

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is drawn as the loading row and any other entry as a message row.
        return user_lists.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (user_lists != null ? user_lists.size() : 0);
    }

    public void SetOnItemClickListener(final Support_list_Adapter.OnItemClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String Type, int position_main);
    }

    /**
     * Looks up the card's views once per inflation so that each bind reuses them instead of
     * searching again.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        CardView full_click;
        LinearLayout read_layout;
        protected CustomFontTextView user_name_id, timing_text, msg_content;
        protected CircleImageView user_image;


        public ItemRowHolder(View view) {
            super(view);
            this.user_image = (CircleImageView) view.findViewById(R.id.user_image);
            this.user_name_id = (CustomFontTextView) view.findViewById(R.id.user_name_id);
            this.msg_content = (CustomFontTextView) view.findViewById(R.id.msg_content);
            this.timing_text = (CustomFontTextView) view.findViewById(R.id.timing_text);
            this.full_click = (CardView) view.findViewById(R.id.full_click);
            this.read_layout = (LinearLayout) view.findViewById(R.id.read_layout);
        }


    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss with English names, then formats it as day, short month, 12-hour
     * time and AM/PM marker in the device's default locale; for example, a 14:07 time comes out as
     * 02:07 PM in an English locale. On a ParseException it prints the trace and returns an empty
     * string.
     */
    public String convertDateFormat(String olddate) {
        SimpleDateFormat currentTemplate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat targetDateTemplate = new SimpleDateFormat("dd MMM hh:mm aa");
        String reformattedStr = "";

        try {
            reformattedStr = targetDateTemplate.format(currentTemplate.parse(olddate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reformattedStr;
    }
}
