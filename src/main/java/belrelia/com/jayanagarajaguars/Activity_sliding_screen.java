/*
 * Shows a pager of intro slides with a row of dot indicators and a button that goes on to the
 * login screen. onCreate loads the typefaces and wires the button, then builds the slide list and
 * hands it to Adapter_Sliding_Screen. It draws the dots for page 0, and a page-change listener
 * redraws them each time another page is selected. The slide list sets both the number of pages
 * and the number of dots.
 */
package belrelia.com.jayanagarajaguars;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class Activity_sliding_screen extends AppCompatActivity {
    ViewPager viewPager;
    Adapter_Sliding_Screen adapter_sliding_screen;
    Array_sliding_screen array_sliding_screen;
    Typeface boldTypeface, normalTypeface;
    Button getStarted;

    ArrayList<Array_sliding_screen> array_list = new ArrayList<>();

    private TextView[] dots;
    private LinearLayout ll_dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_screen);

        // Both faces come from the app's assets folder; only the bold one is applied in this
        // class, to the button.
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Bold.ttf");
        normalTypeface = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Light.ttf");

        ll_dots = findViewById(R.id.ll_dots);
        getStarted = findViewById(R.id.getStarted);
        viewPager = findViewById(R.id.pager);

        getStarted.setTypeface(boldTypeface);
        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dIntent = new Intent(Activity_sliding_screen.this, Activity_Login.class);
                // CLEAR_TOP with NEW_TASK, followed by finish(), removes this screen, so pressing
                // back from login does not return to the slides.
                dIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dIntent);
                finish();
            }
        });

        array_sliding_screen = new Array_sliding_screen(R.mipmap.sliding_image1, "RIVERSIDE RUNNERS",
                "Reach your fitness goals & boost your running\n" +
                        " training with the Riverside Runners APP.");

        // The same object is added twice, so the pager holds two pages with identical content and
        // addBottomDots draws two dots.
        array_list.add(array_sliding_screen);
        array_list.add(array_sliding_screen);

        adapter_sliding_screen = new Adapter_Sliding_Screen(Activity_sliding_screen.this, array_list);
        viewPager.setAdapter(adapter_sliding_screen);


        // The page-change listener is registered only after this call, so it never reports the
        // starting page; without this line no dots would show until the first swipe.
        addBottomDots(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Rebuilds the whole dot row on each call: it clears the layout, adds one white bullet per
     * list entry and recolours the currentPage bullet red. For example, with two entries and
     * currentPage 1, the first dot stays white and the second turns red. The length check skips
     * empty lists; currentPage must be below the list size.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[array_list.size()];
        ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(20);
            dots[i].setTextColor(Color.parseColor("#FFFFFF"));
            ll_dots.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(Color.parseColor("#EE5047"));
    }
}
