package Fragment_classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import belrelia.com.jayanagarajaguars.R;

/**
 * Only inflates its layout; the name and address arrays and the recycler view field are never used
 * here.
 */
public class Follow_Fragment extends Fragment {

    RecyclerView follow_recycler_view;
    String name[]={"Alex","Sam","Chris","Dana","Jordan","Dana","Alex","Sam","Chris","Dana","Jordan","Dana"};
    String address[]={"Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore","Bangalore"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_follow, container, false);
        return view;
    }
}
