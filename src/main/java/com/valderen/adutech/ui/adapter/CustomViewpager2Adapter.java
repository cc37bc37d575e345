/*
 * Pages of a ViewPager2 from a fixed list of fragments (the index pages of the discover tab, the
 * favourites page of the third tab). The list is held by reference, in page order.
 */
package com.valderen.adutech.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class CustomViewpager2Adapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    public CustomViewpager2Adapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
