/*
 * Binds a product list that can end in a loading row. A null entry is drawn with the item_loading
 * layout, and any other entry as a product card. A card shows the thumbnail, name, price with a
 * currency label, a colored stock label and a wishlist toggle. Taps go to the OnItemClickProduct
 * listener with a type of "view", "like" or "unlike", plus the SKU, product id and cart id. The
 * adapter never changes a model, so the caller updates wishlist or list state and refreshes.
 */
package belrelia.com.jayanagarajaguars.package_retail.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sackcentury.shinebuttonlib.ShineButton;

import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Model.AllProductsModel;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class RetailAllProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<AllProductsModel> allProductsModels;
    OnItemClickProduct listener;
    private Activity activity;
    /**
     * Returned by getItemViewType and matched in onCreateViewHolder to choose the row layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    String intime = "";
    String outtime = "";


    public RetailAllProductsAdapter(Activity activity, ArrayList<AllProductsModel> allProductsModels) {
        this.allProductsModels = allProductsModels;
        this.activity = activity;
    }

    // A null entry in the list stands for the loading row
    @Override
    public int getItemViewType(int position) {
        return allProductsModels.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM gets the loading layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    /**
     * Reached only for non-null entries, because getItemViewType sends null entries to a
     * LoadingViewHolder.
     */
    private void populateItemRows(MyViewHolder holder, final int position) {
        // Status 1 checks the toggle and 0 clears it. Any other value keeps the recycled holder's
        // previous state.
        if (allProductsModels.get(position).getWishlist_status() == 1) {
            holder.wish_icon.setChecked(true);
        } else if (allProductsModels.get(position).getWishlist_status() == 0) {
            holder.wish_icon.setChecked(false);
        }
        // An empty URL loads the default drawable through Glide rather than setImageResource, so
        // it also replaces any load still pending on a recycled view.
        if (!allProductsModels.get(position).getThumbnail_image().equals("") && allProductsModels.get(position) != null) {
            Glide.with(activity).load(allProductsModels.get(position).getThumbnail_image()).into(holder.product_image);
        } else {
            Glide.with(activity).load(R.drawable.default_image_retail).into(holder.product_image);
        }
        holder.product_name.setText(allProductsModels.get(position).getProduct_name());
        // A null or blank price still shows the currency label, with "0" as the amount. The
        // label's text is set only in this branch, so otherwise it keeps the text it already had.
        if (allProductsModels.get(position).getPrice() != null && !allProductsModels.get(position).getPrice().trim().equals("")) {
            holder.product_range.setText(allProductsModels.get(position).getPrice());
            holder.rs.setText(activity.getResources().getString(R.string.Rs));
            holder.rs.setVisibility(View.VISIBLE);
        } else {
            holder.rs.setVisibility(View.VISIBLE);
            holder.product_range.setText("0");
        }
        // Only the exact, case-sensitive string "IN STOCK" is shown in green. Any other status is
        // shown as it is, in red.
        if (allProductsModels.get(position).getStock_status().equals("IN STOCK")) {
            holder.stock_tv.setText(allProductsModels.get(position).getStock_status());
            holder.stock_tv.setTextColor(activity.getResources().getColor(R.color.green_button));
        } else {
            holder.stock_tv.setText(allProductsModels.get(position).getStock_status());
            holder.stock_tv.setTextColor(activity.getResources().getColor(R.color.red_btn_bg_color));
        }
        holder.all_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends type "view" with the position captured at bind and the model's SKU, id and
                // cart id.
                listener.onItemClick(view, position, allProductsModels.get(position).getSku_id(), "view", allProductsModels.get(position).getId(), allProductsModels.get(position).getCart_id());

            }
        });
        holder.wish_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the status at click time: 1 sends "unlike" and 0 sends "like", asking for
                // the opposite of the current state. Other values send nothing. The model is not
                // changed here, so repeated taps send the same type until the caller updates
                // wishlist_status and rebinds.
                if (allProductsModels.get(position).getWishlist_status() == 1) {
                    listener.onItemClick(view, position, allProductsModels.get(position).getSku_id(), "unlike", allProductsModels.get(position).getId(), allProductsModels.get(position).getCart_id());
                } else if (allProductsModels.get(position).getWishlist_status() == 0) {
                    listener.onItemClick(view, position, allProductsModels.get(position).getSku_id(), "like", allProductsModels.get(position).getId(), allProductsModels.get(position).getCart_id());
                }

            }
        });
    }


    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            populateItemRows((MyViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return allProductsModels == null ? 0 : allProductsModels.size();
    }

    /**
     * Must be called before any tap, since both click handlers call the listener without a check.
     */
    public void SetOnItemClickListener(final OnItemClickProduct listener) {
        this.listener = listener;
    }

    public interface OnItemClickProduct {
        void onItemClick(View view, int position, String sku_id, String type, String product_id, String cart_id);

    }

    /**
     * Ids equal positions, so they shift when the loading row is added or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the product_list views; all_product is the card-wide tap target and wish_icon is the
     * wishlist toggle.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView product_name, product_range, stock_tv;
        CustomFontTextView rs;
        AppCompatImageView product_image;
        CardView all_product;
        ShineButton wish_icon;


        public MyViewHolder(View itemView) {
            super(itemView);
            product_name = itemView.findViewById(R.id.product_name);
            product_range = itemView.findViewById(R.id.product_range);
            product_image = itemView.findViewById(R.id.product_image);
            all_product = itemView.findViewById(R.id.all_product);
            stock_tv = itemView.findViewById(R.id.stock_tv);
            wish_icon = itemView.findViewById(R.id.wish_icon);
            rs = itemView.findViewById(R.id.rs);

        }

    }

    /**
     * Holds the spinner from item_loading for the null placeholder rows.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {

    }

}
