/*
 * Shows a flat list of Array_program_list entries as cards with the program's name, price text,
 * joined count and image. The list passed to the constructor is kept by reference and sets the row
 * count. A tap anywhere on a card goes to an optional listener with -1, "view_all" and the
 * holder's position.
 */
package Adapter_class;

import Array_class.Array_program_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class Program_list_Adapter_list extends RecyclerView.Adapter<Program_list_Adapter_list.ItemRowHolder> {
    ArrayList<Array_program_list> program_lists = new ArrayList<>();
    private Context mContext;
    OnItemClickListener mListener;

    public Program_list_Adapter_list(Context context, ArrayList<Array_program_list> program_list) {
        this.program_lists = program_list;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_program_list, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {

        itemRowHolder.title_text.setText(program_lists.get(i).getName());
        // The amount is wrapped in fixed text, so an amount of 500 shows "Rs. 500 + GST " with a
        // trailing space.
        itemRowHolder.price_text.setText("Rs. "+program_lists.get(i).getAmount()+ " + GST ");
        // A count of 12 shows "12 Joined".
        itemRowHolder.joined_text.setText(program_lists.get(i).getJoined_users() + " Joined");

        // The image loads with no placeholder, so the view has no fallback image while a load is
        // pending.
        Glide.with(mContext)
                .load(program_lists.get(i).getImage())
                .into(itemRowHolder.program_image);



        itemRowHolder.click_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mListener != null) {
                    // The holder's position is read when the tap happens, so the listener gets the
                    // row's current place even if items moved after binding.
                    mListener.onItemClick(v, -1, "view_all", itemRowHolder.getPosition());
                }
            }

        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (program_lists!= null ? program_lists.size() : 0);
    }


    /**
     * Each holder finds its views once, when its card is inflated, and reuses them across binds.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        ImageView program_image;
        protected CustomFontTextView title_text,price_text,joined_text;
        protected Button btnMore;
        CardView click_full;

        public ItemRowHolder(View view) {
            super(view);
            this.program_image = (ImageView) view.findViewById(R.id.program_image);
            this.title_text = (CustomFontTextView) view.findViewById(R.id.title_text);
            this.price_text = (CustomFontTextView) view.findViewById(R.id.price_text);
            this.joined_text = (CustomFontTextView) view.findViewById(R.id.joined_text);
            this.click_full = (CardView) view.findViewById(R.id.click_full);
        }
    }


    public void SetOnItemClickListener(final Program_list_Adapter_list.OnItemClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String from, int categoryPosition);
    }
}
