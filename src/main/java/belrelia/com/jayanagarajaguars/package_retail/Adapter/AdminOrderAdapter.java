/*
 * Shows a list of orders for an admin screen in a RecyclerView, with one admin_order_list row per
 * GetOrderListModel. Each bind fills the row from the model at that position and reformats the
 * order timestamp through convertDateFormat and convertTimeFormat. It also picks one of two corner
 * labels from the payment status. Taps on a row go to the OnItemClickProduct listener registered
 * with SetOnItemClickListener, which must be set before any row is tapped. The adapter keeps the
 * caller's list by reference, so changes to it show after a notify call.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import obvimex.typeface.CustomFontTextView;

public class AdminOrderAdapter extends RecyclerView.Adapter<AdminOrderAdapter.MyViewHolder> {

    private ArrayList<String> names=new ArrayList<>();
    private String attributes_with_name="";
    OnItemClickProduct listener;

    /**
     * Held by reference; getItemCount and every bind read this list directly.
     */
    private ArrayList<GetOrderListModel> getOrderListModels;
    private Activity activity;

    String intime = "", outtime = "";


    public AdminOrderAdapter(Activity activity, ArrayList<GetOrderListModel> getOrderListModels) {
        this.getOrderListModels = getOrderListModels;
        this.activity = activity;
    }

    /**
     * Caches the row's views once per inflated layout, so each bind only sets text, visibility and
     * the click handler.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextView order_id_tv,name_tv,date_tv,total_tv,items_count_tv,mobile_no_tv,delivaery_loc_tv;
        LabelView cancel;
        LabelView paid;
        RelativeLayout product_layout;

        public MyViewHolder(View view) {
            super(view);
            order_id_tv = (CustomFontTextView)view.findViewById(R.id.order_id_tv);
            name_tv=(CustomFontTextView)view.findViewById(R.id.name_tv);
            delivaery_loc_tv=(CustomFontTextView)view.findViewById(R.id.delivaery_loc_tv);
            date_tv=(CustomFontTextView)view.findViewById(R.id.date_tv);
            total_tv=(CustomFontTextView)view.findViewById(R.id.total_tv);
            cancel = (LabelView) view.findViewById(R.id.triangleLabelView1);
            paid = (LabelView)view.findViewById(R.id.triangleLabelView);
            product_layout=(RelativeLayout)view.findViewById(R.id.product_layout);
            mobile_no_tv=(CustomFontTextView)view.findViewById(R.id.mobile_tv);
            items_count_tv=(CustomFontTextView)view.findViewById(R.id.item_count_tv);

        }

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.admin_order_list, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {

        myViewHolder.order_id_tv.setText("#"+getOrderListModels.get(position).getOrder_id());
        myViewHolder.total_tv.setText("Rs."+getOrderListModels.get(position).getTotal_amount());
        myViewHolder.name_tv.setText(getOrderListModels.get(position).getRunner_name());
        myViewHolder.delivaery_loc_tv.setText(getOrderListModels.get(position).getDelivery_location());
        // Both parts are parsed from the same timestamp. If it does not match the input pattern,
        // each helper returns an empty string and the row shows only " | ".
        myViewHolder.date_tv.setText(convertDateFormat(getOrderListModels.get(position).getOrdered_datetime())+" | "+convertTimeFormat(getOrderListModels.get(position).getOrdered_datetime()));
        myViewHolder.mobile_no_tv.setText(((getOrderListModels.get(position).getMobile_no())));
        // Shows delivered items over total items; 3 delivered of 5 shows as "3/5".
        myViewHolder.items_count_tv.setText(getOrderListModels.get(position).getItem_delivered_count()+"/"+getOrderListModels.get(position).getTotal_items_count());

        // The match ignores case, so "paid" or "PAID" also shows the paid label. Any other status
        // shows the cancel label carrying the status text itself. The unused label is made
        // INVISIBLE rather than GONE, so it still takes its space.
        if(getOrderListModels.get(position).getPayment_status().equalsIgnoreCase("Paid")){
            myViewHolder.cancel.setVisibility(View.INVISIBLE);
            myViewHolder.paid.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.cancel.setVisibility(View.VISIBLE);
            myViewHolder.cancel.setText(getOrderListModels.get(position).getPayment_status());
            myViewHolder.paid.setVisibility(View.INVISIBLE);
        }

        // The listener gets the tapped view, the position captured at this bind and that row's
        // order id.
        myViewHolder.product_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position,getOrderListModels.get(position).getOrder_id());
            }
        });



    }

    /**
     * Parses with a fixed English-locale input pattern, then formats as day, short month name and
     * year. The output formatter uses the device's default locale, so the month name follows the
     * device language. On a ParseException the trace is printed and the empty string is returned.
     */
    public String convertDateFormat(String date)
    {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMM yyyy";

        String str ="";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        try {
            Date date1 = inputFormat.parse(date);
            str = outputFormat.format(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Parses the same way as convertDateFormat but formats a 12-hour time with an AM/PM marker; a
     * stored hour of 14 comes out as 02 with PM. Returns an empty string when parsing fails.
     */
    public String convertTimeFormat(String date)
    {

        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "hh:mm aa";

        String str ="";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        try {
            Date date1 = inputFormat.parse(date);
            str = outputFormat.format(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public int getItemCount() {
        return getOrderListModels.size();
    }



    //Item Click Listener
    public interface OnItemClickProduct {
        void onItemClick(View view, int position,String order_id);
    }

    /**
     * Stores the receiver for row taps; the click handler calls it directly.
     */
    public void SetOnItemClickListener(final OnItemClickProduct listener) {
        this.listener = listener;
    }
    /**
     * The id is just the position, so an order's id changes whenever rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
