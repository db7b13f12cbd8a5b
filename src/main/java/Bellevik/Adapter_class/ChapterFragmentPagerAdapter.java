/*
 * Turns each Array_support_list entry into a ViewPager page. getItem builds a Support_fragment
 * whose contactSphereId argument is the entry's id, and the page title is the entry's name.
 */
package Bellevik.Adapter_class;

import Bellevik.Array_class.Array_support_list;
import Bellevik.Support_fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ChapterFragmentPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<Array_support_list> support_lists= new ArrayList<>();


    public ChapterFragmentPagerAdapter(FragmentManager fm, ArrayList<Array_support_list> support_lists) {
        super(fm);
        this.support_lists = support_lists;

    }

    @Override
    public Fragment getItem(int position) {

        //Initializing the bundle to pass to the Fragment.
        Bundle bundle= new Bundle();

        //Adding the string message.
        bundle.putString("contactSphereId", support_lists.get(position).getId());

        //Creating the fragment.
        Support_fragment fragobj= new Support_fragment();

        //Setting the bundle to the fragment.
        fragobj.setArguments(bundle);
        return fragobj;
    }

    @Override
    public int getCount() {
        // The list must be non-null here, since getCount reads its size without a check.
        return support_lists.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
       return support_lists.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as removed on
        // notifyDataSetChanged, so each page is rebuilt through getItem and picks up changes to
        // the list.
        return POSITION_NONE;
    }
}
