package Fragment_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import belrelia.com.jayanagarajaguars.Activity_EditProfile;
import belrelia.com.jayanagarajaguars.Main_activity;
import belrelia.com.jayanagarajaguars.R;

import java.util.HashMap;

import de.hdodenhof.circleimageview.CircleImageView;

import session.SessionManager;

import obvimex.typeface.CustomFontTextView;

/**
 * The user's profile from the session (name, picture, email, mobile) with a button to
 * Activity_EditProfile; back returns to Main_activity's tab "count", as Settings_fragment does.
 */
public class Profile_Fragment extends Fragment {
    int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        count = getArguments() != null ? getArguments().getInt("count", 0) : 0;
        HashMap<String, String> user = new SessionManager(getActivity()).getUserDetails();
        ((CustomFontTextView) view.findViewById(R.id.profile_name)).setText(user.get("Name"));
        ((CustomFontTextView) view.findViewById(R.id.profile_email)).setText(user.get("Email"));
        ((CustomFontTextView) view.findViewById(R.id.profile_mobile)).setText(user.get("MobileNum"));
        Glide.with(this).load(user.get("user_image")).placeholder(R.drawable.default_image1)
                .into((CircleImageView) view.findViewById(R.id.profile_picture));
        ((Button) view.findViewById(R.id.edit_profile_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Activity_EditProfile.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (count != 0) {
                        Intent intent = new Intent(getActivity(), Main_activity.class);
                        intent.putExtra("count", count);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
