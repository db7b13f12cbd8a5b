/*
 * Binds a list of Workout_Data records to RecyclerView rows, one card per record. Each card shows
 * a 1-based serial number, the name, the percentage, workouts, the distance and a profile image
 * loaded with Glide. The list given to the constructor is kept by reference, and its size sets the
 * row count. Taps on a card go to the listener set through SetOnItemClickListener; if no listener
 * is set, taps do nothing.
 */
package Adapter_class;

import Array_class.Workout_Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class Part_Ldr_fbdk_adapter  extends RecyclerView.Adapter<Part_Ldr_fbdk_adapter.feedback_holder> {
    /**
     * The constructor replaces this empty list with its argument, and getItemCount reads it with
     * no null check, so callers must pass a non-null list.
     */
    ArrayList<Workout_Data> workout_data_list = new ArrayList<>();
    Context mContext;

    private static final String TAG = "Part_Ldr_fbdk_adapter";
    OnItemClickListener mListener;

    public Part_Ldr_fbdk_adapter(Context mContext, ArrayList<Workout_Data> workout_data_list){
        this.workout_data_list = workout_data_list;
        this.mContext =  mContext;
    }

    @Override
    public Part_Ldr_fbdk_adapter.feedback_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.part_ldr_fbdk_adapter, parent, false);
        return new feedback_holder(v);
    }

    @Override
    public void onBindViewHolder(final Part_Ldr_fbdk_adapter.feedback_holder holder, final int position) {

        // The serial number is the bound position plus one, so the first row shows "1".
        holder.serial_number.setText(String.valueOf(position + 1));
        holder.feedback_user_name.setText(workout_data_list.get(position).getName());
        // The percentage is shown with " %" appended, so a value of 80 reads "80 %".
        holder.usr_percentage.setText(workout_data_list.get(position).getPercentage() +" %");
        holder.usr_workout.setText(workout_data_list.get(position).getWorkouts());
        holder.distance.setText(workout_data_list.get(position).getTotalDistance());
        // Both branches set visibility because holders are recycled; a row bound with an empty
        // distance would otherwise leave the view hidden for later rows that have one.
        if (workout_data_list.get(position).getTotalDistance().equalsIgnoreCase("")){

            holder.distance.setVisibility(View.GONE);
        }
        else {

            holder.distance.setVisibility(View.VISIBLE);
        }

        // The placeholder shows until the image arrives. dontAnimate skips the fade, and
        // centerCrop fills the circular view.
        Glide.with(mContext)
                .load(workout_data_list.get(position).getUser_image())
                .placeholder(R.drawable.user_default)
                .dontAnimate()

                .centerCrop()
                .into(holder.feedback_profile_image);

        holder.full_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mListener != null) {
                    // The listener gets -1 as the position and "view_all" as the source, with the
                    // holder's position read at click time rather than the position captured at
                    // bind.
                    mListener.onItemClick(v, -1, "view_all", holder.getPosition());
                }
            }

        });

    }

    @Override
    public int getItemCount() {
        return workout_data_list.size();
    }

    /**
     * Each holder looks up its child views once, when its row is inflated, and reuses them on
     * every later bind.
     */
    public class feedback_holder extends RecyclerView.ViewHolder {
        CustomFontTextView feedback_user_name,serial_number,usr_percentage,distance,usr_workout;
        CircleImageView feedback_profile_image;
        CardView full_click;
        public feedback_holder(View itemView) {
            super(itemView);
            feedback_profile_image = itemView.findViewById(R.id.feedback_profile_image);
            serial_number = itemView.findViewById(R.id.serial_number);
            feedback_user_name = itemView.findViewById(R.id.feedback_user_name);
            usr_percentage = itemView.findViewById(R.id.usr_percentage);
            usr_workout = itemView.findViewById(R.id.usr_workout);
            full_click = itemView.findViewById(R.id.full_click);
            distance = itemView.findViewById(R.id.distance);

        }
    }


    public void SetOnItemClickListener(final Part_Ldr_fbdk_adapter.OnItemClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    /**
     * Callers see the item index, a source tag and the row position; this adapter always passes -1
     * as the index.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String from, int categoryPosition);
    }
}
