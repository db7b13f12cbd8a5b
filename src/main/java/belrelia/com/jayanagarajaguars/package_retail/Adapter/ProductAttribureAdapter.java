/*
 * Renders one row per product attribute: the attribute's name above a wrapping Flexbox of tappable
 * chips, one chip for each of its values. Each chip's look comes from the value's available and
 * selected status. Every bind reports the row's current selection to the OnItemProductImage
 * listener with flag "initial". Tapping an available, unselected chip reports that value with flag
 * "selected". Both paths call the listener, so it must be set through SetOnItemClickListener
 * before the list is bound. The adapter only reads the models, so the caller changes the selection
 * and refreshes the list.
 */
package belrelia.com.jayanagarajaguars.package_retail.Adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Model.ProductAttributesModel;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class ProductAttribureAdapter extends RecyclerView.Adapter<ProductAttribureAdapter.MyViewHolder> {

    private ArrayList<ProductAttributesModel> attributesModels;
    /**
     * Public, and null until SetOnItemClickListener assigns it.
     */
    public OnItemProductImage mlistener;
    private Activity activity;

    public ProductAttribureAdapter(ArrayList<ProductAttributesModel> attributesModels, Activity activity) {
        this.attributesModels = attributesModels;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attribute_list, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * attributes_container is cleared before the chips are added, so a recycled holder shows only
     * the chips of the row it is bound to.
     */
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Stays empty when no value in the row is selected, so the "initial" callback then carries
        // "".
        String selected_item = "";
        holder.attributes_name.setText(attributesModels.get(position).getAttribute_name());

        // One LayoutParams instance is shared by every chip in the row; these margins are in
        // pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 5, 5);
        holder.attributes_container.removeAllViews();
        if (attributesModels.get(position).getValues().size() > 0) {
            for (int i = 0; i < attributesModels.get(position).getValues().size(); i++) {
                // A fresh TextView is built for each value on every bind; no chip survives from an
                // earlier bind.
                final TextView tv = new TextView(activity.getApplicationContext());
                // A trailing space is appended to the value text.
                tv.setText(attributesModels.get(position).getValues().get(i).getAttribute_value() + " ");
                tv.setTextSize(14);
                tv.setGravity(Gravity.CENTER);
                // Status 0 draws the not-available style whatever the selected status is. An
                // available status other than 0 or 1, or a selected status other than 0 or 1, sets
                // no background or color.
                if (attributesModels.get(position).getValues().get(i).getAvailable_status() == 0) {
                    tv.setBackground(activity.getResources().getDrawable(R.drawable.attribute_not_available));
                    tv.setTextColor(activity.getResources().getColor(R.color.white));
                } else if (attributesModels.get(position).getValues().get(i).getAvailable_status() == 1) {
                    if (attributesModels.get(position).getValues().get(i).getSelected_status() == 1) {
                        tv.setBackground(activity.getResources().getDrawable(R.drawable.selected_attribute_background));
                        tv.setTextColor(activity.getResources().getColor(R.color.white));
                    } else if (attributesModels.get(position).getValues().get(i).getSelected_status() == 0) {
                        tv.setBackground(activity.getResources().getDrawable(R.drawable.attribute_value_background));
                        tv.setTextColor(activity.getResources().getColor(R.color.black));
                    }
                }
                // The view id holds the value's index, read back in the click handler
                tv.setId(i);

                tv.setLayoutParams(layoutParams);
                // Padding is in pixels, like the margins above.
                tv.setPadding(30, 20, 30, 20);
                holder.attributes_container.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The models are read at click time, not bind time. Only a value with
                        // available 1 and selected 0 triggers the callback, so tapping the chosen
                        // or an unavailable chip does nothing. The arguments are the attribute
                        // name, "selected", the value text and the row position captured at bind.
                        if (attributesModels.get(position).getValues().get(tv.getId()).getAvailable_status() == 1) {
                            if (attributesModels.get(position).getValues().get(tv.getId()).getSelected_status() == 0) {
                                mlistener.onItemClick(attributesModels.get(position).getAttribute_name(), "selected", attributesModels.get(position).getValues().get(tv.getId()).getAttribute_value(), position);
                            }
                        }

                    }
                });

            }

        }
        // Scans every value, and if several are selected the last one wins. For attribute "Size"
        // with values S(0), M(1), L(1), the result is "Size$&$L".
        for (int j = 0; j < attributesModels.get(position).getValues().size(); j++) {
            if (attributesModels.get(position).getValues().get(j).getSelected_status() == 1) {
                selected_item = attributesModels.get(position).getAttribute_name() + "$&$" + attributesModels.get(position).getValues().get(j).getAttribute_value();
            }
        }
        // Runs on each bind, including rebinds after scrolling, so the same position can be
        // reported as "initial" many times. Here the first argument is the name$&$value pair or
        // "", and the third is always "".
        mlistener.onItemClick(selected_item, "initial", "", position);


    }


    /**
     * The first parameter gets the attribute name on a chip tap, or the combined pair on bind;
     * flag tells the two apart.
     */
    public interface OnItemProductImage {
        void onItemClick(String image, String flag, String attribute_value, int position);

    }

    public void SetOnItemClickListener(final OnItemProductImage mlistener) {
        this.mlistener = mlistener;
    }

    public int getItemCount() {
        return attributesModels.size();
    }

    /**
     * Ids equal positions, so an id moves with its row when rows are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches the name label and chip container from R.layout.attribute_list, so binding needs no
     * view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomFontTextView attributes_name;
        private FlexboxLayout attributes_container;


        public MyViewHolder(View itemView) {
            super(itemView);
            attributes_name = (CustomFontTextView) itemView.findViewById(R.id.attributes_name);
            attributes_container = (FlexboxLayout) itemView.findViewById(R.id.attributes_container);

        }

    }
}
