/*
 * Lists events in a RecyclerView with a name, a count, a reformatted event date and an image. An
 * add-timing button is shown or hidden based on the event's status flags and on whether the
 * current time lies between the start and event dates. Row taps report "view_all" and button taps
 * report "add_btn" to one listener, along with the row's adapter position. isTimeWith_in_Interval
 * compares three "yyyy-MM-dd HH:mm:ss" timestamps, and convertDateFormat rewrites one for display.
 */
package Adapter_class;

import Array_class.array_leader_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belrelia.com.jayanagarajaguars.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import obvimex.typeface.CustomFontTextView;

public class Adpter_leaderbord extends RecyclerView.Adapter<Adpter_leaderbord.ItemRowHolder> {
    ArrayList<array_leader_list> program_lists = new ArrayList<>();
    OnItemClickListener mListener;
    private Context mContext;

    public Adpter_leaderbord(Context context, ArrayList<array_leader_list> sectionItemsList) {
        this.program_lists = sectionItemsList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpter_leader_list, null);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {
        // Visibility is reset first because holders are reused; the branches below may hide the
        // button again.
        itemRowHolder.addtime.setVisibility(View.VISIBLE);
        itemRowHolder.tv_name.setText(program_lists.get(i).getEvent_name());
        itemRowHolder.total.setText("Count: " + program_lists.get(i).getTotal_count());
        itemRowHolder.date_data.setText(convertDateFormat(program_lists.get(i).getEvent_date()));

        Glide.with(mContext).load(program_lists.get(i).getImage()).placeholder(R.drawable.default_image2).into(itemRowHolder.itemImage);
        // The current time is formatted in the same pattern the interval check parses, so all
        // three timestamps go through one parser.
        final String currentDateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        // The add-timing button is shown only while the current time lies between the start date and the event date
        if (program_lists.get(i).getStatus().equals("1") && program_lists.get(i).getLeaderboard_status().equals("0")) {
            // The arguments are passed as now, event date, start date, which matches the helper's
            // order of current, target, start.
            if (isTimeWith_in_Interval(currentDateAndTime, program_lists.get(i).getEvent_date(), program_lists.get(i).getStart_date())) {
                itemRowHolder.addtime.setVisibility(View.VISIBLE);
            } else {
                itemRowHolder.addtime.setVisibility(View.GONE);
            }

        } else if (program_lists.get(i).getStatus().equals("1") && program_lists.get(i).getLeaderboard_status().equals("1") && program_lists.get(i).getTiming_count().equals("0")) {
            // Status "1", leaderboard status "1" and timing count "0" together also switch the
            // button's image to edit_plus while it is in the window.
            if (isTimeWith_in_Interval(currentDateAndTime, program_lists.get(i).getEvent_date(), program_lists.get(i).getStart_date())) {
                itemRowHolder.addtime.setVisibility(View.VISIBLE);
                itemRowHolder.addtime.setImageResource(R.drawable.edit_plus);
            } else {
                itemRowHolder.addtime.setVisibility(View.GONE);
            }

        } else {
            // Any other combination hides the button, for example status "0", or leaderboard
            // status "1" with a nonzero timing count.
            itemRowHolder.addtime.setVisibility(View.GONE);
        }

        // Both listeners are replaced on every bind, and each reads the holder's position at tap
        // time.
        itemRowHolder.full_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, -1, "view_all", itemRowHolder.getPosition());

                }
            }
        });

        itemRowHolder.addtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, -1, "add_btn", itemRowHolder.getPosition());

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return (null != program_lists ? program_lists.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected CustomFontTextView tv_name;
        protected CustomFontTextView date_data;
        protected CustomFontTextView total;
        protected ImageView itemImage;
        CardView full_click;
        protected ImageView addtime;

        public ItemRowHolder(View view) {
            super(view);
            this.tv_name = (CustomFontTextView) view.findViewById(R.id.tv_name);
            this.date_data = (CustomFontTextView) view.findViewById(R.id.date_data);
            this.total = (CustomFontTextView) view.findViewById(R.id.total);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.full_click = (CardView) view.findViewById(R.id.full_click);
            this.addtime = (ImageView) view.findViewById(R.id.addtime);

        }

    }

    public void SetOnItemClickListener(final OnItemClickListener mListener) {
        this.mListener = mListener;

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String name, int i);

    }

    /**
     * Returns true only when start < now < target, strictly. Either boundary instant gives false,
     * as does any string that fails to parse. For example, now one second past the start and an
     * hour before the target gives true.
     */
    public static boolean isTimeWith_in_Interval(String currentTime, String strTargetTime, String strStartTime) {
        boolean validTime = false;
        try {
            String pattern = "yyyy-MM-dd HH:mm:ss";
            // A new SimpleDateFormat is built on each call; instances of that class are not
            // thread-safe to share.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);

            // An empty or malformed string throws ParseException, which is logged, and the method
            // returns false.
            Date targetTime = sdf.parse(strTargetTime);
            Date startTime = sdf.parse(strStartTime);
            Date now = sdf.parse(currentTime);
            if (targetTime.after(now) && startTime.before(now)) {
                validTime = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return validTime;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and renders it as day, short month name, year and
     * 12-hour time with a marker, so 18:30 becomes 06:30 PM. On a parse failure it returns an
     * empty string, and the row shows no date.
     */
    public String convertDateFormat(String inputDate) {
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // The source format is pinned to English, but this one uses the device's default locale,
        // so month names and the AM/PM marker follow the device language.
        DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
        String formattedDate = "";
        try {
            Date date = originalFormat.parse(inputDate);
            formattedDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }
}
