/*
 * Shows gallery albums as cards in a RecyclerView. Each card shows a title, a creation date, an
 * image count, an HTML description rendered in a WebView and the album's first image. Tapping the
 * card calls the listener set through SetOnItemClickListener, with the holder's position passed as
 * the id.
 */
package Adapter_class;

import Array_class.Array_gallery;
import Array_class.Array_imges;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class Gallery_adapter extends RecyclerView.Adapter<Gallery_adapter.ItemRowHolder> {

    ArrayList<Array_gallery> Cat_program_lists = new ArrayList<Array_gallery>();
    private Context mContext;
    OnItemClickListener mListener;
    LayoutInflater inflater;

    public Gallery_adapter(Context context, ArrayList<Array_gallery> gallery_array) {
        this.Cat_program_lists = gallery_array;
        this.mContext = context;
        // The inflater is built once from the context and then used for every row, so the context
        // must not be null.
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.adapter_gallery, parent, false);
        return new ItemRowHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, int i) {

        itemRowHolder.title.setText(Cat_program_lists.get(i).getTitle());
        itemRowHolder.date.setText(Cat_program_lists.get(i).getCreated_date());
        itemRowHolder.count.setText(Cat_program_lists.get(i).getCount() + " Images");


        // The WebView is cleared, its cache emptied and about:blank loaded before new content, so
        // a recycled holder does not keep the previous album's page.
        itemRowHolder.desc.clearView();
        itemRowHolder.desc.clearCache(true);
        itemRowHolder.desc.getSettings().setDefaultTextEncodingName("utf-8");
        itemRowHolder.desc.setBackgroundColor(Color.TRANSPARENT);
        itemRowHolder.desc.loadUrl("about:blank");
        itemRowHolder.desc.setVisibility(View.VISIBLE);
        // Html.fromHtml turns the description into styled text, and %s uses its toString, which
        // drops the tags. The text is placed in a page with table styling; 100% is passed as an
        // argument so the % sign stays out of the format string.
        itemRowHolder.desc.loadData(String.format("<html><head> <style>table, th, td {\n" +
                "    border: 1px solid black;\n" +
                "    border-collapse: collapse;\n" +
                "    width: %s;\n" +
                "}\n" +
                "th, td {\n" +
                "    padding: 5px;\n" +
                "    text-align: left;    \n" +
                "}</style><body style=\"text-align:justify;color:#000000;font-size:14px;\"> %s </body></head></html>", "100%", Html.fromHtml(Cat_program_lists.get(i).getDescription())), "text/html; charset=utf-8", null);


        // Only the first entry of getImages is loaded, cast to Array_imges; an empty image list
        // throws IndexOutOfBoundsException.
        Glide.with(mContext).load(((Array_imges) Cat_program_lists.get(i).getImages().get(0)).getImage()).
                placeholder(R.drawable.default_image2).into(itemRowHolder.image);

        itemRowHolder.click_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position argument is always -1 and "click" is a fixed tag; the row index
                    // travels in the id. The index is read from the holder when the click happens,
                    // so it reflects any moves since binding.
                    mListener.onItemClick(v, -1, "click", itemRowHolder.getPosition());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != Cat_program_lists ? Cat_program_lists.size() : 0);
    }

    public void SetOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected CustomFontTextView title, date, count;
        CardView click_full;
        WebView desc;
        ImageView image;

        public ItemRowHolder(View itemView) {
            super(itemView);
            this.title = (CustomFontTextView) itemView.findViewById(R.id.title);
            this.date = (CustomFontTextView) itemView.findViewById(R.id.date);
            this.desc = (WebView) itemView.findViewById(R.id.desc);
            this.count = (CustomFontTextView) itemView.findViewById(R.id.count);
            this.image = (ImageView) itemView.findViewById(R.id.image);
            this.click_full = (CardView) itemView.findViewById(R.id.click_full);

        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String url, int id);
    }
}
