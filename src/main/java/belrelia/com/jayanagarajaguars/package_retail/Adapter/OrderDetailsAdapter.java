/*
 * Shows the items of one order, each with an image, name, optional attributes, price and quantity,
 * plus a four-stage delivery track: Prepared, Dispatched to LOC, Received by LOC, Delivered. The
 * status string passed to the constructor picks the mode. With "0", a delivered, unreviewed item
 * shows a rate button; with "1", the icon of the item's next stage becomes tappable. Both actions
 * go to the single listener set through SetOnItemClickListener, tagged "review" or
 * "delivery_status", and it must be set before any tap. Icons, their click handlers and the rate
 * button's visibility are set afresh on each bind, so a recycled holder keeps nothing from an
 * earlier item.
 */
package belrelia.com.jayanagarajaguars.package_retail.Adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Model.OrderDetailsModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.shts.android.library.TriangleLabelView;

import obvimex.typeface.CustomFontTextView;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.MyViewHolder> {
    private ArrayList<String> names = new ArrayList<String>();

    private String order_delivery_status = "";
    /**
     * Mode flag compared against "0" and "1"; any other value shows no rate button and makes no
     * stage icon tappable.
     */
    private String status = "";

    OnItemClickProduct listener;

    String intime = "";
    String outtime = "";

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ArrayList<OrderDetailsModel> orderDetailsModels;
    private Activity activity;



    public OrderDetailsAdapter(Activity activity, ArrayList<OrderDetailsModel> orderDetailsModels,String order_delivery_status,String status) {

        this.orderDetailsModels = orderDetailsModels;
        this.order_delivery_status = order_delivery_status;
        this.status = status;
        this.activity = activity;



    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.get_orders_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // An empty thumbnail URL loads the bundled default image; otherwise Glide loads the URL
        // into the same view.
        if (orderDetailsModels.get(position).getThumbnail_image().equals("")) {
            if (orderDetailsModels.get(position) != null) {
                Glide.with(activity).load(R.drawable.default_image_retail).into(holder.product_image);
            }
        } else if (orderDetailsModels.get(position) != null) {
            Glide.with(activity)
                    .load(orderDetailsModels.get(position).getThumbnail_image())

                    .into(holder.product_image);
        }

        holder.product_name.setText(orderDetailsModels.get(position).getProduct_name());

        // An empty attributes string hides the view with GONE so it takes no space, and a later
        // bind that has attributes makes it visible again.
        if(orderDetailsModels.get(position).getAttributes().equals("")){
            holder.attributes.setVisibility(View.GONE);
        }else {

            holder.attributes.setVisibility(View.VISIBLE);
            holder.attributes.setText(orderDetailsModels.get(position).getAttributes());
        }
        // For amount "120" and quantity 2, the text reads "Rs. 120(Quantity 2)", with no space
        // before the bracket.
        holder.price_quantity.setText("Rs. "+orderDetailsModels.get(position).getAmount()+"(Quantity "+orderDetailsModels.get(position).getQuantity()+")");


        // Stages are cumulative: each known status also marks every earlier stage icon. Icons are
        // first restored to their layout defaults.
        holder.prepared_icon.setImageDrawable(holder.prepared_default);
        holder.dispatched_icon.setImageDrawable(holder.dispatched_default);
        holder.received_icon.setImageDrawable(holder.received_default);
        holder.delivered_icon.setImageDrawable(holder.delivered_default);
        // Status matching ignores case, so "delivered" marks all four stages. "Received by LOC"
        // marks the first three, and an unknown status leaves every icon at its default.
        if(orderDetailsModels.get(position).getDelivery_status().equalsIgnoreCase("Prepared")){
            holder.prepared_icon.setImageResource(R.drawable.selected);

        }else if(orderDetailsModels.get(position).getDelivery_status().equalsIgnoreCase("Dispatched to LOC")){
            holder.prepared_icon.setImageResource(R.drawable.selected);
            holder.dispatched_icon.setImageResource(R.drawable.selected);
        }else if(orderDetailsModels.get(position).getDelivery_status().equalsIgnoreCase("Received by LOC")){
            holder.prepared_icon.setImageResource(R.drawable.selected);
            holder.dispatched_icon.setImageResource(R.drawable.selected);
            holder.received_icon.setImageResource(R.drawable.selected);
        }else if(orderDetailsModels.get(position).getDelivery_status().equalsIgnoreCase("Delivered")){
            holder.prepared_icon.setImageResource(R.drawable.selected);
            holder.dispatched_icon.setImageResource(R.drawable.selected);
            holder.received_icon.setImageResource(R.drawable.selected);
            holder.delivered_icon.setImageResource(R.drawable.selected);
        }

        // The rate button needs all three conditions: the Delivered stage, review_status 0 and
        // mode "0". A delivered item with review_status 1, for example, keeps it hidden.
        if(orderDetailsModels.get(position).getDelivery_status().equalsIgnoreCase("Delivered")&&orderDetailsModels.get(position).getReview_status()==0&&status.equals("0")){
            holder.rate_bt.setVisibility(View.VISIBLE);

        }else {
            holder.rate_bt.setVisibility(View.GONE);
        }


        // The review action sends the cart id and empty strings for status, dt_id and delivery_id.
        // This handler is attached on every bind, even while the button is hidden.
        holder.rate_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemClick(v,position,"review",orderDetailsModels.get(position).getCart_id(),"","","");


            }
        });

        // With status "1", only the icon for the stage after the current one gets a click handler,
        // and it sends that next stage name as the new status. Handlers from an earlier bind are
        // cleared first.
        holder.prepared_icon.setOnClickListener(null);
        holder.dispatched_icon.setOnClickListener(null);
        holder.received_icon.setOnClickListener(null);
        holder.delivered_icon.setOnClickListener(null);
        if(status.equals("1")){
            // Only one icon becomes tappable. At Prepared, the dispatched icon sends "Dispatched
            // to LOC". At Dispatched to LOC, the received icon sends "Received by LOC". At
            // Received by LOC, the delivered icon sends "Delivered". Each sends the item's cart
            // id, dt id and delivery id.
            if(orderDetailsModels.get(position).getDelivery_status().equalsIgnoreCase("Prepared")){
                holder.dispatched_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v,position,"delivery_status",orderDetailsModels.get(position).getCart_id(),"Dispatched to LOC",orderDetailsModels.get(position).getDt_id(),orderDetailsModels.get(position).getDelivery_id());


                    }
                });


            }else if(orderDetailsModels.get(position).getDelivery_status().equalsIgnoreCase("Dispatched to LOC")){
                holder.received_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v,position,"delivery_status",orderDetailsModels.get(position).getCart_id(),"Received by LOC",orderDetailsModels.get(position).getDt_id(),orderDetailsModels.get(position).getDelivery_id());


                    }
                });


            }else if(orderDetailsModels.get(position).getDelivery_status().equalsIgnoreCase("Received by LOC")){
                holder.delivered_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v,position,"delivery_status",orderDetailsModels.get(position).getCart_id(),"Delivered",orderDetailsModels.get(position).getDt_id(),orderDetailsModels.get(position).getDelivery_id());


                    }
                });


            }else if(!orderDetailsModels.get(position).getDelivery_status().equalsIgnoreCase("Delivered")){
                // Any status outside the four stages, an empty one included, makes the prepared
                // icon send "Prepared"; a delivered item gets no tappable icon at all.
                holder.prepared_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v,position,"delivery_status",orderDetailsModels.get(position).getCart_id(),"Prepared",orderDetailsModels.get(position).getDt_id(),orderDetailsModels.get(position).getDelivery_id());


                    }
                });

            }
        }


    }



    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string, parsed with English-locale rules, into day, short
     * month and year, with the output in the device's default locale. A string that fails to parse
     * gives "" after the stack trace is printed.
     */
    public String convertDateFormat(String date_string) {

        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
        String formattedDate = "";
        try {
            Date date = originalFormat.parse(date_string);
            formattedDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Produces a 12-hour time with an AM/PM marker from the same input format, so a time of
     * 09:30:00 gives "09:30 AM" in an English locale. A parse failure returns "".
     */
    public String convertTimeFormat(String date_string) {

        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        DateFormat targetFormat = new SimpleDateFormat("hh:mm aa");
        String formattedDate = "";
        try {
            Date date = originalFormat.parse(date_string);
            formattedDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return formattedDate;
    }


    @Override
    public int getItemCount() {
        return orderDetailsModels.size();
    }



    public void SetOnItemClickListener(final OnItemClickProduct mItemClickListener) {
        this.listener = mItemClickListener;

    }

    public interface OnItemClickProduct {

        /**
         * The action is "review" or "delivery_status". The status argument carries the requested
         * next stage name and is empty for reviews.
         */
        void onItemClick(View v, int position,String action,String cart_id,String status,String dt_id,String delivery_id);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        CustomFontTextView product_name,attributes,price_quantity,amount;
        AppCompatImageView product_image,prepared_icon,dispatched_icon,received_icon,delivered_icon;
        /**
         * Snapshots of each stage icon's drawable as inflated, taken once per holder so that
         * onBindViewHolder can restore them before marking stages.
         */
        Drawable prepared_default,dispatched_default,received_default,delivered_default;
        LinearLayout rate_bt;
        TriangleLabelView cancel,paid;

        public MyViewHolder(View view) {
            super(view);

            product_image = (AppCompatImageView)view.findViewById(R.id.product_image);

            rate_bt = (LinearLayout) view.findViewById(R.id.rate_bt);
            prepared_icon = (AppCompatImageView) view.findViewById(R.id.prepared_icon);
            received_icon = (AppCompatImageView) view.findViewById(R.id.received_icon);
            delivered_icon = (AppCompatImageView) view.findViewById(R.id.delivered_icon);
            dispatched_icon = (AppCompatImageView) view.findViewById(R.id.dispatched_icon);
            product_name = (CustomFontTextView) view.findViewById(R.id.product_name);
            attributes = (CustomFontTextView) view.findViewById(R.id.attributes);
            price_quantity = (CustomFontTextView) view.findViewById(R.id.price_quantity);
            // Captured in the constructor, before any bind changes the icons, so these are the
            // layout's original images.
            prepared_default = prepared_icon.getDrawable();
            dispatched_default = dispatched_icon.getDrawable();
            received_default = received_icon.getDrawable();
            delivered_default = delivered_icon.getDrawable();

        }
    }
}
