/*
 * Lists support contacts in a RecyclerView, one card for each Array_support_list with a name, a
 * circular avatar, a corner triangle label, an optional type line and a count badge. The
 * contactSphereId given at construction, together with each item's status, decides whether the
 * label shows and which letter it carries. onBindViewHolder sets every optional view in both its
 * shown and hidden branches, so a recycled card carries nothing over from a previous item. Taps go
 * to OnItemClickListener, the same interface Adapter_all_user_list registers.
 */
package Bellevik.Adapter_class;

import Bellevik.Array_class.Array_support_list;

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

import jp.shts.android.library.TriangleLabelView;

import obvimex.typeface.CustomFontTextView;

public class Support_list_Adapter extends RecyclerView.Adapter<Support_list_Adapter.ItemRowHolder> {
    ArrayList<Array_support_list> support_lists = new ArrayList<>();
    /**
     * Picks the triangle label's letter, and only three_dot, 1 and 3 can make the label appear.
     */
    String contactSphereId = "";
    OnItemClickListener mListener;
    private Context mContext;

    public Support_list_Adapter(Context context, ArrayList<Array_support_list> support_lists, String _contactSphereId) {
        this.support_lists = support_lists;
        mContext = context;
        contactSphereId = _contactSphereId;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_list_adapter, parent, false);
        return new ItemRowHolder(view);
    }


    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, final int position) {
        itemRowHolder.user_name_id.setText(support_lists.get(position).getName());
        // Only a non-empty image URL starts a load. With no load, any pending load is cleared and
        // the view is emptied so a recycled row's avatar is not kept.
        if (!support_lists.get(position).getImage().equals("")) {

            // No placeholder is given here; the bitmap is center-cropped and then made circular in
            // setResource.
            Glide.with(mContext)
                    .load(support_lists.get(position).getImage()).asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(itemRowHolder.user_image) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            itemRowHolder.user_image.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            Glide.clear(itemRowHolder.user_image);
            itemRowHolder.user_image.setImageDrawable(null);
        }

        // Status 1 shows the label, reading C when contactSphereId is three_dot or 1 and A when it
        // is 3; any other status or sphere hides it. For example, status 1 with sphere 3 gives A,
        // and status 0 with sphere 3 gives no label.
        if ((support_lists.get(position).getStatus().equals("1")) && (contactSphereId.equals("three_dot"))) {
            itemRowHolder.triangleLabelView.setPrimaryText("C");
            itemRowHolder.triangleLabelView.setVisibility(View.VISIBLE);

        } else if ((support_lists.get(position).getStatus().equals("1")) && (contactSphereId.equals("1"))) {
            itemRowHolder.triangleLabelView.setPrimaryText("C");
            itemRowHolder.triangleLabelView.setVisibility(View.VISIBLE);

        } else if (((support_lists.get(position).getStatus().equals("1")) && (contactSphereId.equals("3")))) {
            itemRowHolder.triangleLabelView.setPrimaryText("A");
            itemRowHolder.triangleLabelView.setVisibility(View.VISIBLE);

        } else {
            // Hiding the label here keeps a recycled card from showing a previous item's label.
            itemRowHolder.triangleLabelView.setVisibility(View.GONE);
        }

        // An empty type_name hides the line, and any other value is shown as its text.
        if (!support_lists.get(position).getType_name().equals("")){
         itemRowHolder.timing_text.setText(support_lists.get(position).getType_name());
            itemRowHolder.timing_text.setVisibility(View.VISIBLE);
        }else{
            itemRowHolder.timing_text.setVisibility(View.GONE);
        }

        // Count is compared as text, so only the exact string 0 hides the badge; a value such as
        // 00 would still show.
        if (!support_lists.get(position).getCount().equals("0")){
            itemRowHolder.tv_count.setText(support_lists.get(position).getCount());
            itemRowHolder.tv_count.setVisibility(View.VISIBLE);
        }else{
            itemRowHolder.tv_count.setVisibility(View.GONE);
        }


        itemRowHolder.full_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Sends -1 and view_all, with the holder's position read at tap time passed as
                    // position_main.
                    mListener.onItemClick(view, -1, "view_all", itemRowHolder.getPosition());
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (support_lists != null ? support_lists.size() : 0);
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    /**
     * Adapter_all_user_list also holds listeners of this type, so changing this signature affects
     * both adapters.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, String Type, int position_main);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected CircleImageView user_image;
        protected CustomFontTextView user_name_id, msg_content, timing_text,tv_count;
        CardView full_click;
        TriangleLabelView triangleLabelView;

        /**
         * Finds each view once per inflated card so that each bind reuses the references.
         */
        public ItemRowHolder(View view) {
            super(view);
            this.user_image = (CircleImageView) view.findViewById(R.id.user_image);
            this.user_name_id = (CustomFontTextView) view.findViewById(R.id.user_name_id);
            this.msg_content = (CustomFontTextView) view.findViewById(R.id.msg_content);
            this.timing_text = (CustomFontTextView) view.findViewById(R.id.timing_text);
            this.tv_count = (CustomFontTextView) view.findViewById(R.id.tv_count);
            this.full_click = (CardView) view.findViewById(R.id.full_click);
            this.triangleLabelView = (TriangleLabelView) view.findViewById(R.id.triangleLabelView);
        }


    }
}
