/*
 * Builds a vertical list of sections, each a titled row that holds its own horizontal
 * RecyclerView. That inner list is fed by a SectionListDataAdapter over the section's program
 * list. Inner item clicks and the row's more button both go to this adapter's single listener.
 * Item clicks are tagged "program" with the inner item index, more-button clicks are tagged
 * "view_all" with -1, and both carry the section row's position.
 */
package Adapter_class;

import Array_class.Array_all_list_program;
import Array_class.Array_program_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class Program_list_Adapter extends RecyclerView.Adapter<Program_list_Adapter.ItemRowHolder>{
    private Context mContext;
    ArrayList<Array_program_list> program_lists = new ArrayList<>();
    ArrayList<Array_all_list_program> Cat_program_lists = new ArrayList<>();
    OnItemClickListener mListener;

    public Program_list_Adapter(Context context, ArrayList<Array_all_list_program> program_list) {
        Cat_program_lists = program_list;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {

        // The section title is also passed to the inner adapter, which compares it with
        // "Broadcast" and "Programs" to choose what each card shows.
        final String sectionName = Cat_program_lists.get(i).getTitle();
            itemRowHolder.itemTitle.setText(Cat_program_lists.get(i).getTitle());

        // A new inner adapter is built on every bind, so a recycled row shows the newly bound
        // section's items instead of the old ones.
        SectionListDataAdapter itemListDataAdapter = new SectionListDataAdapter(mContext, Cat_program_lists.get(i).getProgram_lists(), sectionName);

        // A fixed size lets the inner RecyclerView skip relayout of itself when its contents
        // change.
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);



        // The inner listener is replaced on each bind, so a click always reports the section the
        // row currently holds.
        itemListDataAdapter.SetOnItemClickListener(new SectionListDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

                if (mListener != null) {

                    // For example, tapping the third card in the second section gives position 2,
                    // "program", and category position 1.
                    mListener.onItemClick(view, i, "program",itemRowHolder.getPosition());
                }
            }
        });

        itemRowHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mListener != null) {
                    mListener.onItemClick(view, -1, "view_all",itemRowHolder.getPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null section list yields zero rows instead of throwing.
        return (Cat_program_lists!= null ? Cat_program_lists.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected CustomFontTextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected ImageView btnMore;

        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle = (CustomFontTextView) view.findViewById(R.id.itemTitle);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            this.btnMore = (ImageView) view.findViewById(R.id.btnMore);
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mListener = mItemClickListener;
    }

    /**
     * Both "program" and "view_all" clicks arrive through this one method; callers tell them apart
     * by the from tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position,String from,int categoryPosition);
    }
}
