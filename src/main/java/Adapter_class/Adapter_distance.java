/*
 * Lists distances as rows, each with a name and a checkbox image that shows whether the item's
 * status is "1". Tapping a row reports to the listener with a fixed position of -1, the id "radio"
 * and the holder's current position in the last argument. The adapter never changes a status
 * itself, so the checkbox changes only after the caller updates the list and rebinds.
 */
package Adapter_class;

import Array_class.Array_distance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

public class Adapter_distance extends RecyclerView.Adapter<Adapter_distance.ItemRowHolder> {

    OnItemClickListener mListener;
    /**
     * The constructor replaces this with the caller's list, which getItemCount allows to be null.
     */
    ArrayList<Array_distance> Cat_program_lists = new ArrayList<>();
    private Context mContext;
  
    public Adapter_distance(Context context , ArrayList<Array_distance> messageList) {

        this.Cat_program_lists = messageList;
        this.mContext = context;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // With no parent given, the XML root's layout attributes are not turned into layout params
        // here, so RecyclerView supplies its own.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_distnces, null);
        ItemRowHolder mh = new  ItemRowHolder(view);


        return mh;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {

        itemRowHolder.distance_name.setText(Cat_program_lists.get(i).getName());
        // Any status other than "1", including "0", shows the unselected box. A null status throws
        // NullPointerException.
        if(Cat_program_lists.get(i).getStatus().equals("1"))
        {
            itemRowHolder.radio_btn.setImageResource(R.drawable.check_box_select);
        }
        else
        {
            itemRowHolder.radio_btn.setImageResource(R.drawable.check_box_unselect);
        }

        // A fresh listener is set on each bind. Reading getPosition at tap time keeps the reported
        // index correct after items move.
        itemRowHolder.click_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (mListener != null) {
                    // The real row index travels in the lesscount argument, while position is
                    // always -1 and id is always "radio".
                    mListener.onItemClick(v,-1,"radio", itemRowHolder.getPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != Cat_program_lists ? Cat_program_lists.size() : 0);
    }


    public class ItemRowHolder extends RecyclerView.ViewHolder {

         protected TextView distance_name;
         ImageView radio_btn;
         LinearLayout click_full;

        public ItemRowHolder(View view) {
            super(view);

            distance_name = (TextView) view.findViewById(R.id.distance_name);

            radio_btn  = (ImageView) view.findViewById(R.id.radio_btn);
            click_full  = (LinearLayout) view.findViewById(R.id.click_full);


        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String id, int lesscount);
    }

    public void SetOnItemClickListener(final OnItemClickListener mListener) {
        this.mListener = mListener;
    }

}
