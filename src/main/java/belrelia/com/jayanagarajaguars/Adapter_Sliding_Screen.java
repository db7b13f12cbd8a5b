/*
 * Supplies the pages of the intro pager; each page inflates one layout and fills its header,
 * details text and image from the list entry at that position. The list is the caller's own
 * instance, held by reference, and its size is the page count. The view that instantiateItem
 * returns is also the page key: isViewFromObject matches it by identity and destroyItem removes it
 * from the pager.
 */
package belrelia.com.jayanagarajaguars;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import obvimex.typeface.CustomFontTextView;

public class Adapter_Sliding_Screen extends PagerAdapter {
    ArrayList<Array_sliding_screen> array_list = new ArrayList<>();

    private Context context;
    private LayoutInflater layoutInflater;

    public Adapter_Sliding_Screen(Context context, ArrayList<Array_sliding_screen> array_list) {
        this.context = context;
        this.array_list = array_list;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return array_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The root of adapter_sliding_screen must be a RelativeLayout, because it is cast here and
        // in destroyItem. The identity check works because instantiateItem returns the inflated
        // view itself as the key.
        return view == ((RelativeLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false, so the view is added to the pager explicitly below, before it is
        // returned.
        View view = layoutInflater.inflate(R.layout.adapter_sliding_screen, container, false);

        CustomFontTextView heading = (CustomFontTextView) view.findViewById(R.id.header);
        CustomFontTextView detail = (CustomFontTextView) view.findViewById(R.id.details);
        ImageView image = (ImageView) view.findViewById(R.id.image);


        heading.setText(array_list.get(position).getHeader());
        detail.setText(array_list.get(position).getDetails());
        image.setImageResource(array_list.get(position).getImage());

        // The container is cast to ViewPager, so this adapter works only inside a ViewPager.
        ViewPager vp = (ViewPager) container;
        vp.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        ViewPager vp = (ViewPager) container;
        RelativeLayout view = (RelativeLayout) object;
        vp.removeView(view);
    }
}
