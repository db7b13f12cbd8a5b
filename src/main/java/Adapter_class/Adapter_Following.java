/*
 * Binds running activities from Strava_Data1 into rows showing an athlete photo, name, start date,
 * distance in km, total time and average pace per km. When a route polyline exists, a static map
 * of the route is also shown. Pace comes from elapsed seconds and metres, and the time text is
 * split into hours, minutes and seconds by the helpers below. Taps on the map image go to the
 * listener set through SetOnItemClickListener. The constructor also loads the signed-in user's
 * details from SessionManager into user.
 */
package Adapter_class;

import Array_class.Strava_Data1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import belrelia.com.jayanagarajaguars.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class Adapter_Following extends RecyclerView.Adapter<Adapter_Following.following_package_holder>
{
    OnItemClickListener mListener;
    private static final String TAG = "Adapter_Following";

    Context mContext;
    /**
     * The constructor replaces this with the caller's list, so rows reflect that list's later
     * changes once notified.
     */
    ArrayList<Strava_Data1> data_list = new ArrayList<>();

    String static_img;
    SessionManager sessionManager;
    HashMap<String, String> user;


    public Adapter_Following(Context context , ArrayList<Strava_Data1> data_list1) {
        mContext = context;
        data_list = data_list1;
        sessionManager = new SessionManager(mContext);
        user = sessionManager.getUserDetails();

    }


    @Override
    public Adapter_Following.following_package_holder onCreateViewHolder(ViewGroup parent, int viewType) {     View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.following_frag_adapter, parent, false);
         return new Adapter_Following.following_package_holder(v);


    }   @Override
    public void onBindViewHolder(following_package_holder holder, int i) {

        // US symbols keep the decimal separator a dot, so Double.parseDouble can read the
        // formatted text back in any device locale.
        DecimalFormat numberFormat = new DecimalFormat("##.########", DecimalFormatSymbols.getInstance(Locale.US));

        // The whole elapsed time in minutes (e.g. 1,859 s gives 30.98).
        double duration = data_list.get(i).getElapsed_time()/60.0;

        // Distance arrives in metres; times 0.001 gives km. At a distance of 0 the pace is taken
        // as 0.
        double dis = data_list.get(i).getDistance()*0.001;
        // Pace in minutes per km is rounded to at most 8 decimals and narrowed to float, e.g. 30.5
        // min / 5.2 km gives 5.8653846.
        String total_mile = dis > 0 ? Float.toString((float) Double.parseDouble(numberFormat.format(duration/dis))) : "0";
        // Reading total_mile back gives the float pace. A zero distance yields "0", shown later as
        // "0:00 / KM".
        double avg_pace = Float.parseFloat(total_mile);

         // thumbnail(0.5f) shows a half-size version first, and DiskCacheStrategy.ALL keeps both
         // the source and the resized image on disk.
         if(mContext != null) {
        Glide.with(mContext)
                .load(data_list.get(i).getUser_image())
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.following_user_image);
         }
        holder.following_user_name.setText(data_list.get(i).getName());
        holder.following_date.setText(data_list.get(i).getStart_date());
        // The pace rounded to whole seconds, as minutes and two-digit seconds: 5.8653846 is 351.92
        // s, so "5:52 / KM".
        long pace_seconds = Math.round(avg_pace*60);
        holder.user_avg_pace.setText(String.valueOf(pace_seconds/60)+":"+String.format("%02d", pace_seconds%60)+" / KM");
        holder.following_user_time.setText(getDurationString(data_list.get(i).getElapsed_time()));
        // Metres times 0.001 goes through a float, so a product such as 5.200000000000001 prints
        // as "5.2 KM".
        holder.following_user_distance.setText(Float.toString(Float.parseFloat(String.valueOf(data_list.get(i).getDistance()*0.001)))+" KM");
        // Both visibilities are set in each branch because recycled holders may carry the other
        // state. An empty or null polyline shows the no_image text instead of the map.
        if(data_list.get(i).getSummary_polyline() != null &&  !data_list.get(i).getSummary_polyline().equals("")){
            holder.static_image.setVisibility(View.VISIBLE);
            holder.no_image.setVisibility(View.GONE);
            // The encoded polyline is appended as the enc: path of a Google Static Maps request,
            // drawn over a 600x250 image.
            Glide.with(mContext)
                    .load("https://maps.googleapis.com/maps/api/staticmap?sensor=false&size=600x250&path=color:0xff0000ff%7Cweight:6%7Cenc:"+data_list.get(i).getSummary_polyline()+"&key=YOUR_API_KEY")
                    .thumbnail(0.1f)
                    .into(holder.static_image);
        }
        else
        {
            holder.static_image.setVisibility(View.GONE);
            holder.no_image.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }


    public class following_package_holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomFontTextView following_user_name,following_date,following_user_distance,user_avg_pace,following_user_time,user_distance,no_image;
        CircleImageView following_user_image;
        ImageView static_image;

        public following_package_holder(View itemView) {
            super(itemView);

            following_user_image = itemView.findViewById(R.id.following_user_image);
            following_user_name  = itemView.findViewById(R.id.following_user_name);
            following_date  = itemView.findViewById(R.id.following_date);
            following_user_distance  = itemView.findViewById(R.id.following_user_distance);
            user_avg_pace  = itemView.findViewById(R.id.user_avg_pace);
            following_user_time  = itemView.findViewById(R.id.following_user_time);
            static_image = itemView.findViewById(R.id.static_image);
            no_image = itemView.findViewById(R.id.no_image);

            // Only the map image reports taps, and the listener gets static_image as the view.
            static_image.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }

        }

    }

    /**
     * Parses text such as "2020-03-05T09:30:00Z" as IST time and reformats it with the pattern
     * "MMM dd yyyy hh:mm a". The result uses the device's default zone and locale for the month
     * name and AM/PM.
     */
    private String convert_date(String stringdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("IST"));
        String dt = stringdate;
        Date date = null;
        try {
            date = sdf.parse(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd yyyy hh:mm a");
        dt = targetFormat.format(date);
        return dt;

    }

    /**
     * Splits whole seconds into hours, minutes and seconds. For example, 3,725 s gives hours 1,
     * minutes 125 / 60 = 2 and seconds 5, so the result is "01 : 02 : 05". Hours above 99 print in
     * full.
     */
    private String getDurationString(int seconds) {

        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        return twoDigitString(hours) + " : " + twoDigitString(minutes) + " : "+ twoDigitString(seconds);
    }


    /**
     * Pads 0 to 9 with a leading zero, for example 7 becomes "07". Values of 10 or more, such as
     * 125, come back unchanged.
     */
    private String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }
        int val = number/10;

        if (val == 0) {
            return "0"+number;
        }

        return String.valueOf(number);
    }

    /**
     * Collects the first two digit characters and skips everything else, so "1h 30m" gives "13".
     * With fewer than two digits the result is shorter or empty, and a null argument throws.
     */
    public static String getFirstTwoNumbersOfString(String duration)
    {

        StringBuilder builder = new StringBuilder(2);

        for (char temp: duration.toCharArray())
        {
            if (Character.isDigit(temp))
            {
                builder.append(temp);
                if (builder.length() == 2)
                    break;
            }
        }

        return builder.toString();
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
