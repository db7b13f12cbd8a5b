/*
 * Lists notifications, each row showing an image, the notification type as its title, a
 * reformatted scheduled date and the name as its message. Tapping a row's notify_layout sends the
 * listener the row position with that notification's id and type. Dates that fail to parse show as
 * blank text.
 */
package Adapter_class;

import Array_class.Notification_array;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belrelia.com.jayanagarajaguars.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import obvimex.typeface.CustomFontTextView;

public class Adapter_noti_list extends RecyclerView.Adapter<Adapter_noti_list.ItemRowHolder>{

    /**
     * The constructor replaces this with the caller's list, which may be null per getItemCount.
     */
    ArrayList<Notification_array> Vender_notification_array = new ArrayList<>();
    private Context mContext;
    OnItemClickListener mListener;


    public Adapter_noti_list(Context context , ArrayList<Notification_array> messageList) {

        this.Vender_notification_array = messageList;
        this.mContext = context;

    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" into e.g. "05-Mar-2020 3:04 PM". The HH pattern is 24-hour,
     * so 0 to 23 hours are accepted. On a parse failure an empty
     * string is returned.
     */
    public String convertDateFormat( String buy_date ){

        DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // No locale is given, so the month abbreviation and the AM/PM marker follow the device's
        // default locale.
        DateFormat f1 = new SimpleDateFormat("dd-MMM-yyyy h:mm aa");
        String s="";
        try {
            s = f1.format( f.parse(buy_date) );

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  s ;
    }


    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_adapter, viewGroup, false);
        ItemRowHolder mh = new  ItemRowHolder(view);


        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, final int position) {

        // default_image1 shows while the notification image loads.
        Glide.with(mContext)
                .load(Vender_notification_array.get(position).getImage())
                .placeholder(R.drawable.default_image1)
                .into(itemRowHolder.user_image);
        itemRowHolder.user_name_id.setText(Vender_notification_array.get(position).getType());
        itemRowHolder.timing_text.setText(convertDateFormat(Vender_notification_array.get(position).getScheduled_dt()));
        itemRowHolder.msg_content.setText(Vender_notification_array.get(position).getName());
        // The final position captured at bind time is reported, and the id and type are read from
        // the list at that index when the tap happens.
        itemRowHolder.notify_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                {
                    mListener.onItemClick(v,position,Vender_notification_array.get(position).getId(),Vender_notification_array.get(position).getType());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != Vender_notification_array ? Vender_notification_array.size() : 0);
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position,String noti_id,String noti_type);
    }

    /**
     * Only one listener is kept, and a later call replaces it or clears it with null.
     */
    public void SetOnItemClickListener(final OnItemClickListener mListener) {
        this.mListener = mListener;
    }


    public class ItemRowHolder extends RecyclerView.ViewHolder {

        ImageView user_image;
        CustomFontTextView user_name_id,msg_content, timing_text;
        LinearLayout notify_layout;


        public ItemRowHolder(View view) {

            super(view);
            user_image=(ImageView) view.findViewById(R.id.user_image);
            user_name_id=(CustomFontTextView) view.findViewById(R.id.user_name_id);
            msg_content=(CustomFontTextView) view.findViewById(R.id.msg_content);
            timing_text=(CustomFontTextView) view.findViewById(R.id.timing_text);
            notify_layout=(LinearLayout)view.findViewById(R.id.notify_layout);

        }
    }
}
