/*
 * Shows product categories, each as a circular icon with a name. Each icon URL is loaded with
 * Glide, and the default retail image is used when the URL is empty. Tapping a row sends the
 * category id, the category name and flag 1 to the listener set through SetOnItemClickListener.
 * The adapter only reads the list it was given, so the caller refreshes it after any change.
 */
package belrelia.com.jayanagarajaguars.package_retail.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Model.CategoryModel;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class RetailCategoryAdapter extends RecyclerView.Adapter<RetailCategoryAdapter.MyViewHolder> {

    private ArrayList<CategoryModel> categoryModels;
    OnItemClickProduct listener;
    private Activity activity;
    String intime = "";
    String outtime = "";


    public RetailCategoryAdapter(Activity activity, ArrayList<CategoryModel> categoryModels) {
        this.categoryModels = categoryModels;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list, parent, false);
        return new MyViewHolder(view);
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // An empty URL loads the default drawable through Glide, which also replaces any load
        // still pending on a recycled view.
        if (!categoryModels.get(position).getCategory_icon().equals("") && categoryModels.get(position) != null) {
            Glide.with(activity).load(categoryModels.get(position).getCategory_icon()).into(holder.category_image);
        } else {
            Glide.with(activity).load(R.drawable.default_image_retail).into(holder.category_image);
        }
        holder.category_name.setText(categoryModels.get(position).getCategory_name());

        holder.category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is always 1 from this adapter. The id and name are read at click time
                // from the position captured at bind.
                listener.onItemClick(view, position, categoryModels.get(position).getId(), categoryModels.get(position).getCategory_name(), 1);

            }
        });

    }


    /**
     * Reads the list directly, so the list passed to the constructor has to be non-null.
     */
    public int getItemCount() {
        return categoryModels.size();
    }

    /**
     * Must be set before the first tap, since the click handler calls the listener directly.
     */
    public void SetOnItemClickListener(final OnItemClickProduct listener) {
        this.listener = listener;
    }

    public interface OnItemClickProduct {
        void onItemClick(View view, int position, String category_id, String category_name, int flag);

    }

    /**
     * Ids equal positions, so they shift when categories are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches views from R.layout.category_list; category_layout is the whole-row tap target.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView category_name;
        CircleImageView category_image;
        RelativeLayout category_layout;


        public MyViewHolder(View itemView) {
            super(itemView);
            category_name = itemView.findViewById(R.id.category_name);
            category_image = itemView.findViewById(R.id.category_image);
            category_layout = itemView.findViewById(R.id.category_layout);

        }

    }

}
