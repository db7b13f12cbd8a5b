/*
 * Binds one section's Array_program_list items to cards in a horizontal list. Each card shows a
 * title, either a price or a date range, a name line, status labels, an unread marker and an
 * image. The section name passed in as cast_type drives the behavior: "Broadcast" changes the name
 * line, and "Programs" turns on the status labels. Fonts, the SessionManager and the default image
 * URL are all reloaded on each bind. A tap on a whole card goes to an optional listener with that
 * card's position.
 */
package Adapter_class;

import Array_class.Array_program_list;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belrelia.com.jayanagarajaguars.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.shts.android.library.TriangleLabelView;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {
    ArrayList<Array_program_list> program_lists = new ArrayList<>();
    private Context mContext;
    /**
     * This is compared with exact, case-sensitive strings, so only "Broadcast" and "Programs"
     * change how cards are bound.
     */
    String cast_type = "";
    OnItemClickListener mListener;
    SessionManager sessionManager;
    Typeface face, bolddd;

    public SectionListDataAdapter(Context context, ArrayList<Array_program_list> program_lists, String sectionName) {
        this.program_lists = program_lists;
        this.cast_type = sectionName;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_card, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {
        // Each bind creates these typefaces again from asset files rather than reusing earlier
        // ones.
        face = Typeface.createFromAsset(mContext.getAssets(), "fonts/Rupee-Foradian.ttf");
        bolddd = Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Bold.ttf");
        sessionManager = new SessionManager(mContext);
        // The session's "default_images" entry is the image loaded further down when an item has
        // no image of its own.
        String default_img = (String) sessionManager.getUserDetails().get("default_images");
        Log.e("SectionListDataAdapter", "default_img ==> "+default_img);
        holder.tvTitle.setText(program_lists.get(i).getName());
        // A non-empty amount shows the price, as the R.string.Rs text, a space, the amount and
        // "/-", in the face typeface. An empty amount shows the item's date instead.
        if (!program_lists.get(i).getAmount().equals("")) {
            holder.price.setText(mContext.getResources().getString(R.string.Rs) + " " + program_lists.get(i).getAmount() + "/-");
            holder.price.setTypeface(face);
        } else {
            // The date field holds one "yyyy-MM-dd" value or two joined by a comma; with any count
            // other than two, only the first piece is shown.
            String[] split_date_time = program_lists.get(i).getDate().split(",");
            if (split_date_time.length == 2) {
                String[] split_Date_first = split_date_time[0].split("-");
                String[] split_Date_last = split_date_time[1].split("-");
                // Index 1 of the hyphen split is the month, and only the months are compared, not
                // the years.
                String start_date_month = split_Date_first[1];
                String last_date_month = split_Date_last[1];
                // Same-month ranges show as "dd MMM - dd"; ranges across months show as "dd MMM -
                // dd MMM".
                String start_date = convertDateFormat(split_date_time[0]);
                // Within the same month the end date shows only the day
                if (start_date_month.equals(last_date_month)) {
                    String last_date = convertDateFormat1(split_date_time[1]);
                    holder.price.setText(start_date + " - " + last_date);
                } else {
                    String last_date = convertDateFormat(split_date_time[1]);
                    holder.price.setText(start_date + " - " + last_date);
                }
            } else {
                String start_date = convertDateFormat(split_date_time[0]);
                holder.price.setText(start_date);
            }
        }
        // For broadcasts, a non-empty registered status replaces the name text and makes the name
        // line visible; otherwise the item's name is used.
        if (cast_type.equals("Broadcast")) {
            if (program_lists.get(i).getRegistered_status().length() > 0) {
                holder.tv_name.setText(program_lists.get(i).getRegistered_status());
                holder.tv_name.setVisibility(View.VISIBLE);
            } else {
                holder.tv_name.setText(program_lists.get(i).getName());
            }
        } else {
            holder.tv_name.setText(program_lists.get(i).getName());
        }

        // The label chain is checked in order. Status "1" shows the "Paid" label, and status "3"
        // shows the second label. Annual membership "1" also shows the second label. Every other
        // case hides both labels. Each branch sets all three views, so a recycled card never keeps
        // labels from an earlier item.
        if (cast_type.equals("Programs") && program_lists.get(i).getRegistered_status().equals("1")) {
            holder.purchased.setVisibility(View.GONE);
            holder.triangleLabelView.setPrimaryText("Paid");
            holder.triangleLabelView.setVisibility(View.VISIBLE);
            holder.triangleLabelView1.setVisibility(View.GONE);

        } else if (cast_type.equals("Programs") && program_lists.get(i).getRegistered_status().equals("3")) {
            holder.purchased.setVisibility(View.GONE);
            holder.triangleLabelView.setVisibility(View.GONE);
            holder.triangleLabelView1.setVisibility(View.VISIBLE);

        } else if (cast_type.equals("Programs") && program_lists.get(i).getAnnual_membership_status().equals("1") && !program_lists.get(i).getRegistered_status().equals("1")) {
            holder.purchased.setVisibility(View.GONE);
            holder.triangleLabelView.setVisibility(View.GONE);
            holder.triangleLabelView1.setVisibility(View.VISIBLE);

        } else {
            holder.purchased.setVisibility(View.GONE);
            holder.triangleLabelView.setVisibility(View.GONE);
            holder.triangleLabelView1.setVisibility(View.GONE);

        }

        // A read status of "1" shows the unread icon; any other value hides it.
        if (program_lists.get(i).getRead_status().equals("1")) {
            holder.unread.setVisibility(View.VISIBLE);
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        // A null or empty item image falls back to the session's default image, with the same
        // placeholder shown while either one loads.
        if (program_lists.get(i).getImage() != null && !program_lists.get(i).getImage().equals("")) {
            Glide.with(mContext)
                    .load(program_lists.get(i).getImage())
                    .placeholder(R.drawable.default_image1)
                    .into(holder.itemImage);
        } else {
            Glide.with(mContext)
                    .load(default_img)
                    .placeholder(R.drawable.default_image1)
                    .into(holder.itemImage);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards.
        return (program_lists != null ? program_lists.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected CustomFontTextView tvTitle, price;
        protected CustomFontTextView tv_name;
        protected ImageView itemImage, unread, purchased;
        protected TriangleLabelView triangleLabelView, triangleLabelView1;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvTitle = (CustomFontTextView) view.findViewById(R.id.tvTitle);
            this.price = (CustomFontTextView) view.findViewById(R.id.price);
            this.itemImage = (ImageView) view.findViewById(R.id.itemImage);
            this.purchased = (ImageView) view.findViewById(R.id.purchased);
            this.unread = (ImageView) view.findViewById(R.id.unread);
            this.tv_name = (CustomFontTextView) view.findViewById(R.id.tv_name);
            this.triangleLabelView = (TriangleLabelView) view.findViewById(R.id.triangleLabelView);
            this.triangleLabelView1 = (TriangleLabelView) view.findViewById(R.id.triangleLabelView1);
            // The click listener is set once per holder when it is created, and it reads the
            // position at click time instead of capturing the bound index.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(view, getPosition());
                    }
                }
            });
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The input is parsed as "yyyy-MM-dd" in English and formatted as "dd MMM", with the month
     * name in the device's default locale. A ParseException is caught and logged, and an empty
     * string is returned.
     */
    public String convertDateFormat(String source_date) {
        String output_date_format = "";
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("dd MMM");
        Date date = null;
        try {
            date = inputFormat.parse(source_date);
            output_date_format = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output_date_format;
    }

    /**
     * This works like convertDateFormat but outputs only the two-digit day, and is used for the
     * end of a same-month range.
     */
    public String convertDateFormat1(String source_date) {
        String output_date_format1 = "";
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("dd");
        Date date = null;
        try {
            date = inputFormat.parse(source_date);
            output_date_format1 = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output_date_format1;
    }
}
