/*
 * Shows a single row holding an image loaded from the URL given to the constructor. A tap on the
 * image, not the whole row, goes to an optional listener with -1, "view_all" and the row's
 * position.
 */
package Adapter_class;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import belrelia.com.jayanagarajaguars.R;

import obvimex.typeface.CustomFontTextView;

public class You_Fragment_adapter extends RecyclerView.Adapter<You_Fragment_adapter.ItemRowHolder>{
    private String URL;
    private Context mContext;
    OnItemClickListener mListener;

    public You_Fragment_adapter(Context context, String URL) {
        this.URL = URL;
        this.mContext = context;
    }

    @Override
    public You_Fragment_adapter.ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.you_fragment_adapter, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {


        // Only the image view takes taps; taps elsewhere in the row are not reported.
        itemRowHolder.map_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mListener != null) {
                    mListener.onItemClick(view, -1, "view_all",itemRowHolder.getPosition());
                }
            }
        });

       // When the context is null the Glide load is skipped and the image view stays empty.
       if ( mContext != null) {

           // A half-size thumbnail shows first and then cross-fades to the full image, and
           // DiskCacheStrategy.ALL caches both the source and the resized result on disk.
           Glide.with(mContext)
                   .load(URL)
                   .thumbnail(0.5f)
                   .crossFade()
                   .diskCacheStrategy(DiskCacheStrategy.ALL)
                   .into(itemRowHolder.map_imageview);
       }
    }

    @Override
    public int getItemCount() {
        // One row for the one image URL.
        return 1;
    }

    /**
     * The holder looks up both views once when the row is inflated, but only the image view is
     * used during binding.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        ImageView map_imageview;
        CustomFontTextView user_distance;

        public ItemRowHolder(View view) {
            super(view);
            this.user_distance = (CustomFontTextView) view.findViewById(R.id.user_distance);
            this.map_imageview = (ImageView) view.findViewById(R.id.map_imageview);
        }
    }

    public void SetOnItemClickListener(final You_Fragment_adapter.OnItemClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String from, int categoryPosition);
    }
}
