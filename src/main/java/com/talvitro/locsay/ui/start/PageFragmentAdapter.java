/*
 * Serves a ready-made list of PageFragment pages to a view pager by position, with the count taken
 * from the list size.
 */
package com.talvitro.locsay.ui.start;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageFragmentAdapter extends FragmentPagerAdapter
{
    private List<PageFragment> fragments = new ArrayList<>();

    public PageFragmentAdapter(FragmentManager fm, List<PageFragment> fragments)
    {
        super(fm);
        // The given list replaces the initial empty one and is held by reference, so later changes
        // to the caller's list show through getItem and getCount.
        this.fragments = fragments;
    }

    @Override
    public PageFragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }
}
