/*
 * Shows a fixed list of names, held in code, in a vertical RecyclerView. onCreateView inflates the
 * layout, sets a LinearLayoutManager, and hands the name array and this fragment's child fragment
 * manager to Following_Frag_Adapter. Nothing is fetched or changed afterwards.
 */
package Fragment_classes;

import Adapter_class.Following_Frag_Adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belrelia.com.jayanagarajaguars.R;

/**
 * Lists the names with Following_Frag_Adapter; the address array is not used here.
 */
public class Follow_Fragment extends Fragment {

    RecyclerView follow_recycler_view;
    /**
     * Twelve entries, some repeated. The adapter receives this array reference, so the order and
     * duplicates are shown as they are.
     */
    String name[]={"Alex","Sam","Chris","Dana","Jordan","Dana","Alex","Sam","Chris","Dana","Jordan","Dana"};
    String address[]={"Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_follow, container, false);
        follow_recycler_view=(RecyclerView)view.findViewById(R.id.follow_recycler_view);
        follow_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The child fragment manager of this fragment is passed, not the activity's.
        follow_recycler_view.setAdapter(new Following_Frag_Adapter(name, getChildFragmentManager()));
        return view;
    }
}
