/*
 * Fragment that only inflates the fragment_heart_rate layout and returns it, with no data or
 * behaviour of its own.
 */
package Fragment_classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import belrelia.com.jayanagarajaguars.R;

public class Heart_Rate extends Fragment {



    /**
     * Public no-argument constructor, which the fragment framework uses to recreate the fragment.
     */
    public Heart_Rate(){

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_heart_rate, container, false);


        return rootView;
    }
}
