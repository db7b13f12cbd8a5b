/*
 * Shows a strip of product images, one per ProductImagesModel. Each image URL is loaded with
 * Glide, and the bundled default image is used when the URL is null or empty. Tapping an image
 * sends its URL, flag 1 and position to the listener set through SetOnItemClickListener. A
 * selected value of 1 draws the selected background around the image, and 0 draws the unselected
 * one. The selection lives in the models, so the caller changes it and refreshes the list.
 */
package belrelia.com.jayanagarajaguars.package_retail.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Model.ProductImagesModel;

import java.util.ArrayList;

public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.MyViewHolder> {

    private ArrayList<ProductImagesModel> imagesModels;
    public OnItemProductImage mlistener;
    private Activity activity;

    public ProductImageAdapter(ArrayList<ProductImagesModel> imagesModels, Activity activity) {
        this.imagesModels = imagesModels;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.products_images, parent, false);
        return new MyViewHolder(view);
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Null or "" falls back to the default drawable; any other string goes to Glide unchanged.
        if (imagesModels.get(position).getImage() != null && !imagesModels.get(position).getImage().equals("")) {
            Glide.with(activity).load(imagesModels.get(position).getImage()).into(holder.product_image);
        } else {
            holder.product_image.setImageResource(R.drawable.default_image_retail);
        }
        holder.product_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the URL even when it is null or empty. The flag is always 1, and the
                // position is the one captured at bind.
                mlistener.onItemClick(imagesModels.get(position).getImage(), 1, position);

            }
        });
        // A selected value other than 0 or 1 leaves whatever background the recycled holder last
        // had.
        if (imagesModels.get(position).getSelected() == 1) {
            holder.product_layout.setBackground(activity.getResources().getDrawable(R.drawable.background_product_selected));
        } else if (imagesModels.get(position).getSelected() == 0) {
            holder.product_layout.setBackground(activity.getResources().getDrawable(R.drawable.background_product_unselected));
        }

    }


    public interface OnItemProductImage {
        void onItemClick(String image, int flag, int position);

    }

    public void SetOnItemClickListener(final OnItemProductImage mlistener) {
        this.mlistener = mlistener;
    }

    public int getItemCount() {
        return imagesModels.size();
    }

    /**
     * Ids equal positions, so they shift when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches the image and its surrounding layout from R.layout.products_images; the layout
     * carries the selection background.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView product_image;
        private RelativeLayout product_layout;


        public MyViewHolder(View itemView) {
            super(itemView);
            product_image = itemView.findViewById(R.id.first_product_icon);
            product_layout = itemView.findViewById(R.id.first_product_layout);

        }

    }
}
