/*
 * Inflates the fragment_best_result layout without attaching it to the container and returns it as
 * the fragment's view; no data, listeners or state are set.
 */
package Fragment_classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import belrelia.com.jayanagarajaguars.R;

public class BestResult_Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_best_result, container, false);

        return view;
    }
}
