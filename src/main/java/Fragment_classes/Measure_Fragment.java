/*
 * Fills two child containers in one transaction, so the elevation and heart rate charts are
 * attached together after onCreateView returns the layout.
 */
package Fragment_classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import belrelia.com.jayanagarajaguars.R;

/**
 * The wave tab of the run details: the elevation and heart rate charts, one above the other.
 */
public class Measure_Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_measure, container, false);
        // Using replace rather than add keeps a recreated view from stacking a second copy of a
        // chart in the same container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.elevationContainer, new Elevation())
                .replace(R.id.heartRateContainer, new Heart_Rate())
                .commit();
        return view;
    }
}
