/*
 * Shows FAQ entries in a RecyclerView, each row holding a question, an answer rendered in a
 * WebView and an arrow image. Whether the answer shows depends on each entry's status string at
 * bind time. The adapter never changes that status itself, so a row opens or closes only when the
 * list's status changes and the row is bound again. Taps on a row's click area go, with the row
 * position, to the listener set through SetOnItemClickListener.
 */
package Adapter_class;

import Array_class.Faq_anwser_list;

import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class Adapter_Faq_answer extends RecyclerView.Adapter<Adapter_Faq_answer.ViewHolder1> {
	
    private int lastPosition = -1;
    /**
     * The constructor swaps this for the caller's list, so the adapter reads the caller's list
     * directly and sees its changes after a notify call.
     */
    ArrayList<Faq_anwser_list> faq_anwser_lists=new ArrayList<Faq_anwser_list>();
    LayoutInflater inflater;
    FragmentActivity activity;
    OnItemClickListener mListener;
    
    
    /**
     * The inflater is created only when the activity is non-null, and onCreateViewHolder depends
     * on it. The size log needs a non-null list.
     */
    public Adapter_Faq_answer(FragmentActivity activity, ArrayList<Faq_anwser_list> array) {
        
    	this.activity=activity;
    	faq_anwser_lists=array;
    	
      Log.e("size","array==>"+array.size());
       
        if (this.activity != null) {
            inflater = LayoutInflater.from(activity);
        }
    }

    @Override
    public ViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
    	
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it, since RecyclerView adds rows itself.
        View v = inflater.inflate(R.layout.faq_answer_adapter, parent, false);
        ViewHolder1 holder = new ViewHolder1(v);
		
        return holder;
    }


	@Override
    public void onBindViewHolder(ViewHolder1 holder1, int position) {
    	holder1.question_text.setText(faq_anwser_lists.get(position).getFaq_question());
    	
        // A recycled holder may still show the previous row's answer, so the WebView is blanked
        // and its cache cleared before the new answer loads.
        holder1.web_answer.loadUrl("about:blank");
        holder1.web_answer.clearView();
        holder1.web_answer.clearCache(true);
        holder1.web_answer.getSettings().setDefaultTextEncodingName("utf-8");
        // Colour 0 is fully transparent, so the row's own background shows behind the answer.
        holder1.web_answer.setBackgroundColor(0);
        holder1.web_answer.setVisibility(View.VISIBLE);
        // The server sends the answer as escaped markup; Html.fromHtml turns it back into HTML
        // text, which is loaded with a base URL so that characters such as '#' and '%' need no
        // encoding.
        holder1.web_answer.loadDataWithBaseURL(null, String.valueOf(Html.fromHtml(faq_anwser_lists.get(position).getFaq_answer())), "text/html", "utf-8", null);
        
        // Status "0" hides the answer and turns the arrow to 180 degrees. Any other status shows
        // the answer with the arrow at 90. A null status throws NullPointerException.
        if(faq_anwser_lists.get(position).getStatus().equals("0"))
        {
        	holder1.web_answer.setVisibility(View.GONE);
        	holder1.rotate_image.setRotation(180);
        }
        else
        {
        	holder1.web_answer.setVisibility(View.VISIBLE);
        	holder1.rotate_image.setRotation(90);
        }
    	} 
    
    @Override
    public int getItemCount() {
        
    	return faq_anwser_lists.size();
    }

       
    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomFontTextView question_text,date_text;
        WebView web_answer;
        ImageView rotate_image;
        LinearLayout click_open;

        
        public ViewHolder1(View view) {
            super(view);
            
            question_text = (CustomFontTextView) view.findViewById(R.id.question_text);
            web_answer = (WebView) view.findViewById(R.id.web_answer);
            click_open = (LinearLayout)view.findViewById(R.id.click_open);
            rotate_image = (ImageView)view.findViewById(R.id.rotate_image);
            click_open.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
            	// getPosition is read at tap time, so the index stays current if rows moved after
            	// binding. The listener receives the click_open view as v.
            	mListener.onItemClick(v, getPosition());
            }
        }
    }

    
    public interface OnItemClickListener {
    	
        public void onItemClick(View view, int position);
    }

    /**
     * Only one listener is kept, so a later call replaces it and null stops click reports.
     */
    public void SetOnItemClickListener(final OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
