/*
 * Hosts tab views over a child container. The activities, you and follow tabs swap a fresh
 * fragment into activityContainer, while run details and record start their own activities.
 * onCreateView reads count from the arguments; the back-key listener set up in onResume reads it
 * later and sends the user back to Main_activity with that value.
 */
package Fragment_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import belrelia.com.jayanagarajaguars.Main_activity;
import belrelia.com.jayanagarajaguars.R;
import belrelia.com.jayanagarajaguars.RecordActivity;
import belrelia.com.jayanagarajaguars.RunActivity_Details;

/**
 * "My Activity": the member's own activities (Following_Fragment), with tabs to the other activity
 * screens.
 */
public class MapFragment extends Fragment implements View.OnClickListener {

    int count = 0;

    @Override
    public void onResume() {
        super.onResume();
        // The root view must hold focus to receive key events, so on every resume it is made
        // focusable and focused before the listener is attached.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Back key: return to the main screen when a count was passed in
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one back press acts once; the listener
                // returns true in both cases, and with count 0 nothing else happens here.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (count != 0) {
                        Intent intent = new Intent(getActivity(), Main_activity.class);
                        intent.putExtra("count", count);
                        // CLEAR_TOP brings an existing Main_activity forward, closing the
                        // activities above it, and it receives the new count.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // Needs an arguments bundle; a missing "count" gives 0, which turns off the back-key
        // return.
        count = getArguments().getInt("count", 0);
        view.findViewById(R.id.activities_tab).setOnClickListener(this);
        view.findViewById(R.id.you_tab).setOnClickListener(this);
        view.findViewById(R.id.follow_tab).setOnClickListener(this);
        view.findViewById(R.id.run_details_tab).setOnClickListener(this);
        view.findViewById(R.id.record_tab).setOnClickListener(this);
        showTab(new Following_Fragment());
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activities_tab:
                showTab(new Following_Fragment());
                break;
            case R.id.you_tab:
                showTab(new You_Fragment());
                break;
            case R.id.follow_tab:
                showTab(new Follow_Fragment());
                break;
            case R.id.run_details_tab:
                startActivity(new Intent(getActivity(), RunActivity_Details.class));
                break;
            case R.id.record_tab:
                startActivity(new Intent(getActivity(), RecordActivity.class));
                break;
        }
    }

    private void showTab(Fragment fragment) {
        // Each tap builds a new instance and replaces the old one without adding to the back
        // stack, so back does not step through earlier tabs.
        getChildFragmentManager().beginTransaction().replace(R.id.activityContainer, fragment).commit();
    }
}
