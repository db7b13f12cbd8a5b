/*
 * Shows a three-tab detail screen whose tabs swap the fragment held in framContainer. Each tap on
 * a tab plays the modal_in animation on that tab, marks its icon active and the other two
 * inactive, and commits a fresh fragment with replace, so the new fragment displaces whatever the
 * container held. The step tab is the default, set up once when the activity is created. A fourth
 * layout simply goes back.
 */
package belrelia.com.jayanagarajaguars;

import Fragment_classes.BestResult_Fragment;
import Fragment_classes.Measure_Fragment;
import Fragment_classes.RunActivity_Fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class RunActivity_Details extends AppCompatActivity implements View.OnClickListener{
 /**
  * Clickable tab containers plus the back control; each tab's icon lives in the matching ImageView
  * below.
  */
 private LinearLayout step_activity,best,wave,backLayout;
 private ImageView step_image,best_image,wave_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_details);

        Initialize();
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated
     * activity_run_details layout.
     */
    public void Initialize()
    {
        step_activity=(LinearLayout)findViewById(R.id.step_activity);
        best=(LinearLayout)findViewById(R.id.best);
        wave=(LinearLayout)findViewById(R.id.wave);
        step_image=(ImageView)findViewById(R.id.step_image);
        best_image=(ImageView)findViewById(R.id.best_image);
        wave_image=(ImageView)findViewById(R.id.wave_image);
        backLayout=(LinearLayout)findViewById(R.id.backLayout);

        // All four layouts share this activity as listener; onClick tells them apart by view id.
        step_activity.setOnClickListener(this);
        best.setOnClickListener(this);
        wave.setOnClickListener(this);
        backLayout.setOnClickListener(this);


        //Bydefault setting
        step_activity.startAnimation(AnimationUtils.loadAnimation(RunActivity_Details.this, R.anim.modal_in));
        // Same icon state as gotoStepActivity, so the screen opens as if the step tab had been
        // tapped.
        step_image.setImageResource(R.drawable.step_active);
        best_image.setImageResource(R.drawable.best_inactive);
        wave_image.setImageResource(R.drawable.wave_inactive);
        RunActivity_Fragment activity_fragment= new RunActivity_Fragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A new RunActivity_Fragment is created each time onCreate runs and displaces whatever the
        // container holds.
        transaction.replace(R.id.framContainer, activity_fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the four registered layouts fall through with no effect.
        switch (v.getId())
        {
            case R.id.backLayout:
                gotoPrevious();
            break;
            case R.id.best:
                gotoBest();
                break;
            case R.id.wave:
                gotoWave();
                break;
            case R.id.step_activity:
                gotoStepActivity();
                break;

        }
    }

    private void gotoPrevious()
    {
        // None of the tab transactions call addToBackStack, so going back leaves the activity
        // instead of returning to an earlier tab.
        onBackPressed();
    }

    private void gotoBest()
    {
        // All three icons are set every time, so the result does not depend on which tab was
        // active before.
        best.startAnimation(AnimationUtils.loadAnimation(RunActivity_Details.this, R.anim.modal_in));
        step_image.setImageResource(R.drawable.step_inactive);
        best_image.setImageResource(R.drawable.best_active);
        wave_image.setImageResource(R.drawable.wave_inactive);
        BestResult_Fragment bestResult_fragment= new BestResult_Fragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framContainer, bestResult_fragment);
        transaction.commit();

    }

    private void gotoWave()
    {
        wave.startAnimation(AnimationUtils.loadAnimation(RunActivity_Details.this, R.anim.modal_in));
        step_image.setImageResource(R.drawable.step_inactive);
        best_image.setImageResource(R.drawable.best_inactive);
        wave_image.setImageResource(R.drawable.wave_active);

        // Tapping the already active tab still builds and commits a new fragment instance.
        Measure_Fragment measure_fragment= new Measure_Fragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framContainer, measure_fragment);
        transaction.commit();
    }

    private void gotoStepActivity()
    {
        step_activity.startAnimation(AnimationUtils.loadAnimation(RunActivity_Details.this, R.anim.modal_in));
        step_image.setImageResource(R.drawable.step_active);
        best_image.setImageResource(R.drawable.best_inactive);
        wave_image.setImageResource(R.drawable.wave_inactive);
        RunActivity_Fragment activity_fragment= new RunActivity_Fragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framContainer, activity_fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
