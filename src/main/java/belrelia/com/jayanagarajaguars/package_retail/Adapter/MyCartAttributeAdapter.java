/*
 * Binds a list of product attributes, one row each, showing the attribute name above a wrapping
 * FlexboxLayout of value chips that are built fresh on every bind. Each chip's colours come from
 * the value's availability and selected flags. A tap on an available, unselected chip is reported
 * to the listener registered through SetOnItemClickListener, together with the cart string given
 * to the constructor. That listener must be set before the first tap.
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

public class MyCartAttributeAdapter extends RecyclerView.Adapter<MyCartAttributeAdapter.MyViewHolder>  {
    /**
     * Opaque string from the constructor, passed unchanged to the listener as the fourth argument
     * of each tap.
     */
    String cart="";
    /**
     * Must be set through SetOnItemClickListener before any value is tapped, because the click
     * handler calls it directly.
     */
    public OnItemProductImage mlistener;
    private Activity activity;

    private ArrayList<ProductAttributesModel> attributesModels;


    public MyCartAttributeAdapter(ArrayList<ProductAttributesModel> attributesModels, Activity activity,String cart) {

        this.attributesModels = attributesModels;

        this.activity = activity;
        this.cart = cart;



    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_cart_attribute_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.attributes_name.setText(attributesModels.get(position).getAttribute_name());

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A single LayoutParams object is shared by every value view in this row; these margins
        // and the padding set below are in pixels.
        layoutParams.setMargins(10 ,10,5,5);

        // The container is cleared first, so a recycled holder drops the views from its earlier
        // binds.
        holder.attributes_container.removeAllViews();
        if(attributesModels.get(position).getValues().size()>0){
            for(int i=0;i<attributesModels.get(position).getValues().size();i++){

                // Each value becomes a TextView built with the application context. Its text
                // carries a trailing space, and the size 14 is in sp.
                TextView textView = new TextView(activity.getApplicationContext());
                textView.setText(attributesModels.get(position).getValues().get(i).getAttribute_value()+" ");
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);

                // Availability 0 gives the not-available background with white text. Availability
                // 1 picks the selected background with white text, or the plain background with
                // black text, according to the selected flag. Any other flag values leave the
                // TextView's default look.
                if(attributesModels.get(position).getValues().get(i).getAvailable_status()==0){
                    textView.setBackground(activity.getResources().getDrawable(R.drawable.attribute_not_available));

                    textView.setTextColor(activity.getResources().getColor(R.color.white));
                }else if(attributesModels.get(position).getValues().get(i).getAvailable_status()==1){
                    if(attributesModels.get(position).getValues().get(i).getSelected_status()==1){
                        textView.setBackground(activity.getResources().getDrawable(R.drawable.selected_attribute_background));
                        textView.setTextColor(activity.getResources().getColor(R.color.white));
                    }else if(attributesModels.get(position).getValues().get(i).getSelected_status()==0){
                        textView.setBackground(activity.getResources().getDrawable(R.drawable.attribute_value_background));
                        textView.setTextColor(activity.getResources().getColor(R.color.black));
                    }
                }

                // The view id is the value's index in the list, and the click handler uses it to
                // find the tapped value again.
                textView.setId(i);
                textView.setLayoutParams(layoutParams);
                textView.setPadding(30,20,30,20);
                holder.attributes_container.addView(textView);

                // Only an available value that is not already selected fires a "selected" event
                // with the attribute name and the tapped value.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row index is the one captured at bind time, but the value is looked
                        // up again here, so its flags reflect the model as it is when the tap
                        // happens.
                        ProductAttributesModel.Values value = attributesModels.get(position).getValues().get(v.getId());
                        if (value.getAvailable_status() == 1 && value.getSelected_status() == 0)
                            mlistener.onItemClick("", attributesModels.get(position).getAttribute_name(), value.getAttribute_value(), cart, position);


                    }
                });



            }
        }



    }

    public void SetOnItemClickListener(final OnItemProductImage mItemClickListener) {
        this.mlistener = mItemClickListener;
    }




    @Override
    public int getItemCount() {
        return attributesModels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Callers receive, in this order: an empty string, the attribute name, the tapped value, the
     * adapter's cart string, and the row position.
     */
    public interface OnItemProductImage {
        public void onItemClick(String image_url,String attribute_value_id,String attribute_id,String attribute_name,int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private CustomFontTextView attributes_name;
        private FlexboxLayout attributes_container;

        public MyViewHolder(View view) {
            super(view);

            attributes_name = (CustomFontTextView) view.findViewById(R.id.attributes_name);
            attributes_container = (FlexboxLayout) view.findViewById(R.id.attributes_container);



        }
    }
}
