/*
 * Shows numbered rows from Strava_data, each with an avatar, name, distance in kilometres, time
 * and elevation. Distance is the only value converted; time and elevation are displayed as the
 * strings received. Taps on either the stats area or the user info area go to the one listener set
 * through SetOnItemClickListener, together with the row position.
 */
package Adapter_class;

import Array_class.Strava_data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import belrelia.com.jayanagarajaguars.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class Adapter_Strava extends RecyclerView.Adapter<Adapter_Strava.feedback_holder>

{
    OnItemClickListener mListener;
    private static final String TAG = "Adapter_Strava";

    Context mContext;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that list
     * directly.
     */
    ArrayList<Strava_data> data_list = new ArrayList<Strava_data>();
    SessionManager sessionManager;
    HashMap<String, String> user;



    public Adapter_Strava(Context context , ArrayList<Strava_data> data_array ) {
          data_list = data_array;
          mContext = context;
          sessionManager = new SessionManager(mContext);
          user = sessionManager.getUserDetails();

    }

    @Override
    public Adapter_Strava.feedback_holder onCreateViewHolder(ViewGroup parent, int viewType) {     View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_strava, parent, false);
        return new Adapter_Strava.feedback_holder(v);


    }

    @Override
    public void onBindViewHolder(feedback_holder holder, int i) {
             // The serial number is the 1-based adapter position, so numbering follows the list's
             // order rather than any value in the data.
             holder.serial_number.setText(String.valueOf(i+1));
            holder.strava_user_name.setText(data_list.get(i).getName());
            // US symbols keep a dot separator, so the formatted text parses back in any locale.
            DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
            // Distance is a string of metres; converting it to km and rounding to 2 decimals
            // gives e.g. "12345" as 12.35. Text that is not a number throws
            // NumberFormatException.
            double distance = Double.parseDouble(df.format((Double.parseDouble(data_list.get(i).getDistance()) * 0.001)));
            // Float.toString always shows at least one decimal. For example, "5000" metres formats
            // to "5", parses to 5.0 and displays as "5.0 kms".
            String mile = Float.toString((float) distance);
            holder.strava_distance.setText(mile + " kms");
            holder.strava_time.setText(data_list.get(i).getTime());
            holder.strava_elevation.setText(data_list.get(i).getElevation());
             // The default user image shows while the photo loads. dontAnimate sets the loaded
             // image directly, without a fade.
             Glide.with(mContext)
                    .load(data_list.get(i).getUser_image())
                    .placeholder(R.drawable.user_default)
                    .dontAnimate()
                    .centerCrop()
                    .into(holder.strava_image);
            }


    @Override
    public int getItemCount() {
        return data_list.size();
    }


    class feedback_holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomFontTextView serial_number,strava_user_name,strava_distance,strava_time,strava_elevation;
        CircleImageView strava_image;
        LinearLayout strava_data,user_info;
        CardView full_click;

        feedback_holder(View itemView) {

            super(itemView);
            serial_number  = itemView.findViewById(R.id.serial_number);
            strava_image   = itemView.findViewById(R.id.strava_image);
            strava_user_name  = itemView.findViewById(R.id.strava_user_name);
            strava_distance  = itemView.findViewById(R.id.strava_distance);
            strava_time  = itemView.findViewById(R.id.strava_time);
            strava_elevation  = itemView.findViewById(R.id.strava_elevation);
            full_click = itemView.findViewById(R.id.full_click);
            strava_data = itemView.findViewById(R.id.strava_data);
            user_info = itemView.findViewById(R.id.user_info);

            // Both areas share one listener, and the tapped view passed as v tells the caller
            // which area was hit.
            strava_data.setOnClickListener(this);
            user_info.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void SetOnItemClickListener(final OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
