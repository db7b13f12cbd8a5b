package Fragment_classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import belrelia.com.jayanagarajaguars.R;

public class You_Fragment extends Fragment {

    private static final String TAG = "You_Fragment";

    RecyclerView you_recycler_view;

    public You_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_you, container, false);

        you_recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);


        return view;
    }

}
