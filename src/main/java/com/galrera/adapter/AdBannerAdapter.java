/*
 * Feeds a list of AdFragment pages to a ViewPager. setFragments swaps in a new list, and a null
 * list shows no pages.
 */
package com.galrera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galrera.view.fragment.AdFragment;

import java.util.List;

public class AdBannerAdapter extends FragmentStatePagerAdapter{

    private List<AdFragment> fragments ;

    public AdBannerAdapter(FragmentManager fm, List<AdFragment>  fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list gives null. Otherwise position must lie in 0..size-1, which getCount keeps
        // true for the pager.
        return fragments == null ? null : fragments.get(position) ;
    }

    public void setFragments(List<AdFragment> fragments) {
        this.fragments = fragments;
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so the server's banners replace the stored ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {

        return fragments == null ? 0 : fragments.size();
    }
}
