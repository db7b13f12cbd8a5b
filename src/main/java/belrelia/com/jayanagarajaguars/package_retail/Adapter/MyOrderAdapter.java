/*
 * Shows a list of orders as cards, one per GetOrderListModel, each with the order id, a total
 * amount, the formatted order date and time, the delivery location and a payment label. Tapping a
 * card reports its order id to the listener registered through SetOnItemClickListener, and that
 * listener must be set before the first tap. A list passed to update replaces the data without
 * notifying the RecyclerView, so the caller has to trigger the refresh.
 */
package belrelia.com.jayanagarajaguars.package_retail.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.labelview.LabelView;

import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.package_retail.Model.GetOrderListModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import obvimex.typeface.CustomFontTextView;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyViewHolder> {
    private ArrayList<String> names = new ArrayList<String>();

    private String attributes_with_name = "";

    OnItemClickProduct listener;

    String intime = "";
    String outtime = "";

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ArrayList<GetOrderListModel> getOrderListModels;
    private Activity activity;



    public MyOrderAdapter(Activity activity, ArrayList<GetOrderListModel> getOrderListModels) {

        this.getOrderListModels = getOrderListModels;
        this.activity = activity;



    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.oders_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.order_id.setText("#"+getOrderListModels.get(position).getOrder_id());
        // The displayed amount is paid_amount plus pugmarks_used, both parsed as doubles. For
        // example, "250.5" and "49.5" give 300.0, shown as "Rs. 300.0". A non-numeric string
        // throws NumberFormatException here.
        double amount= Double.valueOf(getOrderListModels.get(position).getPaid_amount())+Double.valueOf(getOrderListModels.get(position).getPugmarks_used());

        holder.amount.setText("Rs. "+amount);
        // Both halves come from the same ordered_datetime string. If it fails to parse, each
        // converter returns an empty string, leaving just " | ".
        holder.date_time.setText(convertDateFormat(getOrderListModels.get(position).getOrdered_datetime())+" | "+convertTimeFormat(getOrderListModels.get(position).getOrdered_datetime()));
        holder.delivery_location.setText(getOrderListModels.get(position).getDelivery_location());

        // A status of "Paid", in any letter case, shows the paid label; anything else shows the
        // cancel label with the raw status text. INVISIBLE keeps the hidden label's space in the
        // layout.
        if(getOrderListModels.get(position).getPayment_status().equalsIgnoreCase("Paid")){
            holder.cancel.setVisibility(View.INVISIBLE);
            holder.paid.setVisibility(View.VISIBLE);
        }else {
            holder.cancel.setVisibility(View.VISIBLE);
            holder.cancel.setText(getOrderListModels.get(position).getPayment_status());
            holder.paid.setVisibility(View.INVISIBLE);
        }

        holder.product_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time and the order id read from the list at
                // click time.
                listener.onItemClick(v,position,getOrderListModels.get(position).getOrder_id());

            }
        });


    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string with English-locale rules and re-emits it as day,
     * short month name and year, with the month name in the device's default locale. A parse error
     * prints the stack trace and returns "".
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
     * Uses the same parsing as convertDateFormat but emits a 12-hour time with an AM/PM marker.
     * For example, an input time of 14:05:00 becomes "02:05 PM" in an English locale.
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
        return getOrderListModels.size();
    }

    public void update(ArrayList<GetOrderListModel> getOrderListModels) {
        this.getOrderListModels = getOrderListModels;
    }

    public void SetOnItemClickListener(final OnItemClickProduct mItemClickListener) {
        this.listener = mItemClickListener;

    }

    public interface OnItemClickProduct {

        void onItemClick(View v, int position,String order_id);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        CustomFontTextView order_id,delivery_location,date_time,amount;
        RelativeLayout product_layout;
        LabelView cancel,paid;


        public MyViewHolder(View view) {
            super(view);

            order_id = (CustomFontTextView) view.findViewById(R.id.order_id);
            delivery_location = (CustomFontTextView) view.findViewById(R.id.delivery_location);
            date_time = (CustomFontTextView) view.findViewById(R.id.date_time);
            amount = (CustomFontTextView) view.findViewById(R.id.amount);
            // These are the two corner labels whose visibility onBindViewHolder swaps according to
            // the payment status.
            cancel = (LabelView) view.findViewById(R.id.triangleLabelView1);
            paid = (LabelView) view.findViewById(R.id.triangleLabelView);
            product_layout = (RelativeLayout)view.findViewById(R.id.product_layout);

        }
    }
}
