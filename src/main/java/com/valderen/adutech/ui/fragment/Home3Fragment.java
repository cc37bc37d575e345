/*
 * Builds a second home-style screen: a ViewPager2 holding a single Track1Fragment page, with two
 * tab headers and swiping turned off. initDatas moves the tab row below the status bar, builds the
 * pager, selects tab 0 and then wires the tab clicks. selectTab only restyles the headers and
 * moves the pager; it does not control playback or send tracking events. refresh forwards to the
 * Track1Fragment kept in a field.
 */
package com.valderen.adutech.ui.fragment;

import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseFragment;
import com.valderen.adutech.config.utils.BarUtils;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.FragmentHome3Binding;
import com.valderen.adutech.ui.adapter.CustomViewpager2Adapter;
import com.valderen.adutech.ui.fragment.track.Track1Fragment;

import java.util.ArrayList;
import java.util.List;

public class Home3Fragment extends BaseFragment<FragmentHome3Binding> {
    /**
     * Last selected tab; onPageSelected checks it so that a page change started by selectTab does
     * not call selectTab again.
     */
    private int mIndex;
    private static final String TAG = "Home3Fragment";
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept in a field, as well as in the list, so that refresh can reach the page without
     * searching the list.
     */
    private Track1Fragment mTrack1Fragment;
    @Override
    public FragmentHome3Binding getLayoutId(ViewGroup container) {
        return FragmentHome3Binding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initDatas() {
        Log.d(TAG, "Home3!!!!!!!!!!!!!!!!!");

        // The cast assumes a LinearLayout parent. The top margin is the status bar height plus
        // 13dp, which puts the tab row below the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.flexLayout.getLayoutParams();
        params.topMargin = BarUtils.getStatusBarHeight() + Utils.dip2Px(13);
        binding.flexLayout.setLayoutParams(params);

        initFragment();

        selectTab(0);

        initListener();
    }

    private void initFragment() {
        fragments.clear();
        mTrack1Fragment = new Track1Fragment();
        fragments.add(mTrack1Fragment);
        CustomViewpager2Adapter adapter = new CustomViewpager2Adapter(requireActivity(), fragments);
        binding.viewpagerHome1.setAdapter(adapter);
        binding.viewpagerHome1.setOffscreenPageLimit(fragments.size());
        // With user input turned off, swipes cannot change the page; only setCurrentItem in
        // selectTab moves the pager.
        binding.viewpagerHome1.setUserInputEnabled(false);
        binding.viewpagerHome1.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The pager moves only through selectTab, which has already set mIndex, so this
                // guard keeps the callback from running selectTab twice.
                if (mIndex != position) {
                    selectTab(position);
                }
            }
        });
    }

    private void initListener() {
        binding.layoutTab1Home1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        binding.layoutTab2Home1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
    }

    /**
     * Any index other than 0 highlights the second header; for example, index 5 styles the headers
     * exactly as index 1 does. Whichever header is selected is white at 18sp with its indicator
     * visible.
     */
    private void selectTab(int index) {
        this.mIndex = index;
        if (index == 0) {
            binding.tvTab1Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.white));
            binding.tvTab2Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.colorFFA3A3A3));
            binding.tvTab1Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            binding.tvTab2Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            binding.ivTab1Home1.setVisibility(View.VISIBLE);
            binding.ivTab2Home1.setVisibility(View.GONE);
        } else {
            binding.tvTab1Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.colorFFA3A3A3));
            binding.tvTab2Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.white));
            binding.tvTab1Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            binding.tvTab2Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            binding.ivTab1Home1.setVisibility(View.GONE);
            binding.ivTab2Home1.setVisibility(View.VISIBLE);
        }
        // 只在viewpager的当前下标和选中的index不一致时才更新页面
        if(mIndex != binding.viewpagerHome1.getCurrentItem()) {
            // Passing false jumps straight to the page without a smooth scroll animation.
            binding.viewpagerHome1.setCurrentItem(index, false);
        }
    }

    public void refresh(){
        // The field stays null until initFragment runs, so calling refresh earlier does nothing.
        if(mTrack1Fragment != null){
            mTrack1Fragment.refresh();
        }
    }
}
