/*
 * Fills a RecyclerView with activity records, one row each. A row shows the user's picture, name
 * and start date, plus the elapsed time as padded hours, minutes and seconds. It also shows the
 * distance in kilometres, the average pace in minutes and seconds per kilometre, and the cadence
 * and heart rate. onBindViewHolder works out the pace from elapsed time and distance. Private
 * helpers turn a count of seconds into the padded duration text.
 */
package Adapter_class;

import Array_class.Strava_Data1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import belrelia.com.jayanagarajaguars.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import obvimex.typeface.CustomFontTextView;

public class Follow_Frag_Adapter extends RecyclerView.Adapter<Follow_Frag_Adapter.follow_frag_holder> {

    private static final String TAG = "Follow_Frag_Adapter";
    Context mContext;
    OnItemClickListener mListener;
    ArrayList<Strava_Data1> data_list = new ArrayList<>();

    public Follow_Frag_Adapter(Context context, ArrayList<Strava_Data1> data_list) {
        this.mContext = context;
        this.data_list = data_list;
    }


    @Override
    public follow_frag_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_frag_adapter, parent, false);



        return new follow_frag_holder(v);
    }


    @Override
    public void onBindViewHolder(follow_frag_holder holder, int position) {

        // The whole elapsed time in minutes, so 1,830 seconds becomes 30.5.
        double second_double=data_list.get(position).getElapsed_time()/60.0;
        // The distance is multiplied by 0.001 and shown with a KM label, so it is read as metres;
        // 5,000 becomes 5.0 km.
        double distance_double = data_list.get(position).getDistance();

        distance_double=distance_double*0.001;

        // minutes per kilometre
        double pace_ratio = second_double / distance_double;
        if (Double.isNaN(pace_ratio) || Double.isInfinite(pace_ratio)) {
            pace_ratio = 0;
        }
        // The pace is formatted to eight decimals and then read back as a float, which trims it to
        // float precision. US symbols keep the decimal separator a dot, so parseDouble accepts the
        // text in any device locale.
        String str1 = Float.toString((float) Double.parseDouble(new DecimalFormat("##.########", DecimalFormatSymbols.getInstance(Locale.US)).format(pace_ratio)));
        // A zero distance makes the division infinite or NaN, so the pace falls back to zero
        // before it is formatted and parsed.
        double pace=Float.parseFloat(str1);


        // The pace is rounded to whole seconds per km; p keeps the minutes and pace the seconds,
        // so 5.125 (5:07.5) gives p = 5 and pace = 8.
        long pace_seconds = Math.round(pace*60);
        int p = (int)(pace_seconds/60);
        pace = pace_seconds%60;

        // Without a context no image is requested, and a recycled holder keeps whatever picture it
        // showed before.
        if (mContext != null) {


            // Glide shows a half-size thumbnail first and falls back to user_default on error.
            // DiskCacheStrategy.ALL caches both the source image and the resized one.
            Glide.with(mContext).load(data_list.get(position).getUser_image()).thumbnail(0.5f).crossFade().error(R.drawable.user_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.following_user_image);

        }
        holder.following_user_name.setText(data_list.get(position).getName());

        holder.following_date.setText(data_list.get(position).getStart_date());
        // The seconds are zero-padded, so p = 5 and pace = 8 appear as "5:08 / KM".
        holder.user_avg_pace.setText((String.valueOf(p)+":"+String.format("%02d", (int)pace))+" / KM");
        holder.following_user_time.setText(getDurationString(data_list.get(position).getElapsed_time()));
        // Passing the kilometre value through a float string shortens long double digits to float
        // precision before " KM" is added.
        holder.following_user_distance.setText(Float.toString(Float.parseFloat(String.valueOf(data_list.get(position).getDistance()*0.001)))+" KM");

        // An empty cadence string means no value and shows "--". Otherwise the value is parsed and
        // doubled, so "85.0" shows as 170.0; non-numeric text would throw NumberFormatException.
        if(data_list.get(position).getAverage_cadence().equals(""))
        {
            holder.Avg_cadence.setText("--");
        }
        else
        {
            double cadence=Double.parseDouble(data_list.get(position).getAverage_cadence())*2;
            holder.Avg_cadence.setText(String.valueOf(cadence));
        }

        // Heart rate is shown as the raw string, or "--" when it is empty.
        if(data_list.get(position).getAverage_heartrate().equals(""))
        {
            holder.avg_hr.setText("--");
        }
        else
        {
            holder.avg_hr.setText(data_list.get(position).getAverage_heartrate());
        }

    }

    @Override
    public int getItemCount() {

        return data_list.size();
    }



    /**
     * Looks up the row's views once per inflated layout, so binding only has to set their
     * contents.
     */
    class follow_frag_holder extends RecyclerView.ViewHolder {

        CircleImageView following_user_image;
        CustomFontTextView following_user_name, following_user_distance, following_user_time, following_date,user_avg_pace,avg_hr,Avg_cadence;

        follow_frag_holder(View itemView) {
            super(itemView);

            following_user_image =  itemView.findViewById(R.id.following_user_image);
            following_user_name =  itemView.findViewById(R.id.following_user_name);
            following_date =  itemView.findViewById(R.id.following_date);
            following_user_time =  itemView.findViewById(R.id.following_user_time);
            following_user_distance =  itemView.findViewById(R.id.following_user_distance);
            user_avg_pace=itemView.findViewById(R.id.user_avg_pace);
            avg_hr=itemView.findViewById(R.id.avg_hr);
            Avg_cadence=itemView.findViewById(R.id.Avg_cadence);



        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String url, int id);
    }
    public void SetOnItemClickListener(final OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    private String getDurationString(int seconds) {

        // Splits the seconds into hours, minutes and seconds, so 3,725 gives "01 : 02 : 05". Hours
        // are not capped at 24, so 360,000 seconds shows 100 hours.
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        return twoDigitString(hours) + " : " + twoDigitString(minutes)
                + " : " + twoDigitString(seconds);
    }

    private String twoDigitString(int number) {

        // Zero gives "00", values 1 to 9 get a leading zero, and values of 10 or more are returned
        // unchanged.
        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

    /**
     * Collects at most the first two digit characters anywhere in the string and skips everything
     * else. "a1b23" gives "12", and a string with no digits gives an empty string.
     */
    public static String getFirstTwoNumbersOfString(String string) {

        int count = 0;
        char[] chars = string.toCharArray();
        StringBuilder stringBuilder = new StringBuilder(2);

        for (char character : chars) {
            if (Character.isDigit(character)) {
                stringBuilder.append(character);
                count++;
            }
            // The count is checked after each character, so the loop stops as soon as the second
            // digit is taken.
            if (count == 2) {
                break;
            }
        }
        return stringBuilder.toString();
    }

}
