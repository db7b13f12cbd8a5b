/*
 * Shows the wishlist using the same product_list card as the product grid, but with the wishlist
 * toggle always on and the stock label hidden. The amount is shown with its currency label only
 * when it holds a real value; otherwise the card reads "OUT OF STOCK". Taps go to the listener set
 * through SetOnItemClickListener. The card sends "view", and the toggle sends "un_like" with the
 * SKU and cart id. Before sending, the toggle disables itself, so a second tap sends nothing until
 * the row is bound again.
 */
package belrelia.com.jayanagarajaguars.package_retail.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sackcentury.shinebuttonlib.ShineButton;

import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Model.WishModel;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class WishAdapter extends RecyclerView.Adapter<WishAdapter.MyViewHolder> {

    private ArrayList<WishModel> allProductsModels;
    OnItemClickProduct listener;
    private Activity activity;
    private ArrayList<String> names = new ArrayList<>();

    public WishAdapter(Activity activity, ArrayList<WishModel> allProductsModels) {
        this.allProductsModels = allProductsModels;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list, parent, false);
        return new MyViewHolder(view);

    }

    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // Reset on every bind because holders are recycled. A toggle disabled by an earlier tap
        // comes back checked and enabled here.
        viewHolder.wish_icon.setChecked(true);
        viewHolder.wish_icon.setEnabled(true);
        // The shared layout's stock label is not used in this list.
        viewHolder.stock_tv.setVisibility(View.GONE);
        if (!allProductsModels.get(position).getThumbnail_image().equals("") && allProductsModels.get(position) != null) {
            Glide.with(activity).load(allProductsModels.get(position).getThumbnail_image()).into(viewHolder.product_image);
        } else {
            Glide.with(activity).load(R.drawable.default_image_retail).into(viewHolder.product_image);
        }
        viewHolder.product_name.setText(allProductsModels.get(position).getProduct_name());
        System.out.println("Amount am getting ----------------------" + allProductsModels.get(position).getAmount());


         // Treats null, the text "null", "-", "0" and blank as no price. "null" is compared
         // untrimmed, but the others are trimmed. For example, " 0 " becomes "0" and shows OUT OF
         // STOCK, while "1200" is shown with the label.
         if (allProductsModels.get(position).getAmount() != null && !allProductsModels.get(position).getAmount().equals("null") && !allProductsModels.get(position).getAmount().trim().equals("-")
                && !allProductsModels.get(position).getAmount().trim().equals("0") && !allProductsModels.get(position).getAmount().trim().equals("")) {
            viewHolder.product_range.setText(allProductsModels.get(position).getAmount());
            viewHolder.rs.setText(activity.getResources().getString(R.string.Rs));
            viewHolder.rs.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rs.setVisibility(View.GONE);
            viewHolder.product_range.setText("OUT OF STOCK");
        }

        viewHolder.all_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends type "view" with the position captured at bind.
                listener.onItemClick(view, position, allProductsModels.get(position).getSku_id(), "view", allProductsModels.get(position).getCart_id());

            }
        });
        viewHolder.wish_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the callback, so only one "un_like" goes out per bind. The next
                // bind turns it back on.
                viewHolder.wish_icon.setEnabled(false);
                listener.onItemClick(view, position, allProductsModels.get(position).getSku_id(), "un_like", allProductsModels.get(position).getCart_id());


            }
        });

    }


    public int getItemCount() {
        return allProductsModels.size();
    }

    /**
     * Must be called before any tap, since both handlers call the listener directly.
     */
    public void SetOnItemClickListener(final OnItemClickProduct listener) {
        this.listener = listener;
    }

    public interface OnItemClickProduct {
        void onItemClick(View view, int position, String sku_id, String type, String cart_id);

    }

    /**
     * Ids equal positions, so they shift when an item leaves the wishlist.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Same view set as the product grid's holder, because both inflate R.layout.product_list.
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

}
