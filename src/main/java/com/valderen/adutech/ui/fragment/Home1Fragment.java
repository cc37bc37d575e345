/*
 * Builds the home screen: a ViewPager2 of index pages, three tab headers, a search entry and a VIP
 * corner badge. initDatas moves the search row below the status bar, fills the pager, selects tab
 * 0 and then wires the click listeners. Tab taps and page swipes both go through selectTab, which
 * records mIndex, restarts playback on the chosen page, stops it on the others, restyles the
 * headers, moves the pager and sends a home-page display event. The fragments list is shared by
 * the adapter and by the play-control methods, which do nothing once onDestroyView has cleared it.
 * The badge either cancels a subscription or opens the billing dialog, depending on the VIP state.
 */
package com.valderen.adutech.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.valderen.adutech.R;
import com.valderen.adutech.base.BaseFragment;
import com.valderen.adutech.billing.BillingSdk;
import com.valderen.adutech.config.http.login.helper.LoginHelper;
import com.valderen.adutech.config.http.model.vo.ValdeRenUserInfoVo;
import com.valderen.adutech.config.utils.BarUtils;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.ToastUtil;
import com.valderen.adutech.config.utils.Utils;
import com.valderen.adutech.databinding.FragmentHome1Binding;
import com.valderen.adutech.track.TrackManager;
import com.valderen.adutech.track.enums.ShortType;
import com.valderen.adutech.track.event.content.TrackHomePageDisplay;
import com.valderen.adutech.track.event.iap.enums.Triggerscenario;
import com.valderen.adutech.ui.SearchActivity;
import com.valderen.adutech.ui.adapter.CustomViewpager2Adapter;
import com.valderen.adutech.ui.fragment.dialog.vip.DialogBillingVipFragment;
import com.valderen.adutech.ui.fragment.index.Index1NewFragment;
import com.valderen.adutech.ui.fragment.index.Index2NewFragment;
import com.valderen.adutech.ui.fragment.index.Index3NewFragment;

import java.util.ArrayList;

public class Home1Fragment extends BaseFragment<FragmentHome1Binding> {
    /**
     * Index of the last selected tab. onPageSelected compares the pager position with it, so a
     * page change made by selectTab itself does not call selectTab again.
     */
    private int mIndex;
    private static final String TAG = "Home1Fragment";
    /**
     * Pages given to the pager adapter, in tab order. restartNowFragment, reLoadData, reStartPlay
     * and stopAllPlay iterate this same list, so page i is expected to match tab i.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public FragmentHome1Binding getLayoutId(ViewGroup container) {
        return FragmentHome1Binding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initDatas() {
        Log.d("ttttttttttttttt", "Home1!!!!!!!!!!!!!!!!!");

        // The cast assumes the search row sits in a LinearLayout; any other parent would throw
        // ClassCastException. The top margin is the status bar height plus 8dp, so the row is
        // drawn below the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.llSearchHome.getLayoutParams();
        params.topMargin = BarUtils.getStatusBarHeight() + Utils.dip2Px(8);
        binding.llSearchHome.setLayoutParams(params);

        // The pager must be built before selectTab(0), because selectTab reads the fragments list
        // and the pager's current item.
        initFragment();

        selectTab(0);

        initListener();
    }

    private void initFragment() {
        // The list is cleared first so that building the view again does not add the same page
        // twice.
        fragments.clear();
        Index1NewFragment home1Fragment = new Index1NewFragment();
        fragments.add(home1Fragment);
        fragments.add(new Index2NewFragment());
        fragments.add(new Index3NewFragment());
        CustomViewpager2Adapter adapter = new CustomViewpager2Adapter(requireActivity(), fragments);
        binding.viewpagerHome1.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page stays alive; with the three
        // pages added here (free, heartfelt, anime: one per tab header) the limit is 3.
        binding.viewpagerHome1.setOffscreenPageLimit(fragments.size());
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
                // Only a user swipe reaches selectTab here. When selectTab calls setCurrentItem,
                // mIndex already equals the new position, so the callback stops and no loop forms.
                if (mIndex != position) {
                    selectTab(position);
                }
            }
        });
    }

    private void initListener() {
        binding.llSearchHome1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), SearchActivity.class);
                startActivity(it);
            }
        });
        // Tab layouts map to pager indices 0, 1 and 2; note that layoutTab5Home1 selects index 2.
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
        binding.layoutTab5Home1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        binding.ivSearchVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    // Fragment is not attached
                    return;
                }

                // For a VIP user the badge tap is passed to BillingSdk.cancelSubscription, and no
                // dialog is shown.
                if (ConfigLoaderUtil.isVip()) {
                    BillingSdk.getInstance().cancelSubscription(getActivity(), "");
                } else {
                    ArrayList<?> ruiPlayMembershipPlanVos = BillingSdk.getInstance().getRuiPlayMembershipPlanVos();
                    Log.e(TAG, "===================================showTipVip onProgressChange ruiPlayMembershipPlanVos.isEmpty:" + ruiPlayMembershipPlanVos.isEmpty());
                    // With no membership plans loaded, the user gets a toast and no dialog is
                    // built.
                    if (ruiPlayMembershipPlanVos.isEmpty()) {
                        ToastUtil.show(ConfigLoaderUtil.getApplicationContext().getString(R.string.billing_no_plan));
                        return;
                    }

                    // The trigger scenario marks the home corner badge as the source of the
                    // purchase; the drama, episode and type arguments are fixed literals.
                    DialogBillingVipFragment fragment = DialogBillingVipFragment.newInstance(
                            Triggerscenario.HOME_MEMBERSHIP_CORNER_BADGE.getType(),
                            "noDramaID",
                            "noDramaTitle",
                            -9999,
                            -9999,
                            false,
                            ShortType.OTHER.getType(),
                            false, false);

                    // After a purchase, refresh the user info and the VIP badge
                    fragment.setDialogListener(lockStatus -> {
                        Log.e(TAG, "===================================showTipVip onProgressChange DialogDoubleUnlockFragment setDialogListener lockStatus:" + lockStatus.getStatus());
                        // Checks the activity's state before posting any work to it, because the
                        // listener may run after the activity has begun to finish.
                        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                            Log.w(TAG, "Activity state not valid for showing dialog");
                            return;
                        }

                        getActivity().runOnUiThread(() -> {
                            // The check runs again inside the posted task, now including
                            // isStateSaved, because the state can change between posting and
                            // running.
                            if (getActivity().isFinishing() || getActivity().isDestroyed() ||
                                    getActivity().getSupportFragmentManager().isStateSaved()) {
                                Log.w(TAG, "Activity state not valid for showing dialog");
                                return;
                            }
                            // Starts an asynchronous user-info request. Once it succeeds, the
                            // badge is checked again, but only while this fragment is still added,
                            // since the binding may be gone by then.
                            LoginHelper.getUserInfo(new LoginHelper.userInfoListener() {
                                @Override
                                public void onError(Throwable e) {
                                    Log.e(TAG, "Home4Fragment getUserInfo onError:" + e.getMessage(), e);
                                }

                                @Override
                                public void onSuccess(ValdeRenUserInfoVo loginInfoVo) {
                                    Log.e(TAG, "Home4Fragment getUserInfo onSuccess:" + loginInfoVo.toString());
                                    try {
                                        if (Home1Fragment.this.isAdded()) {
                                            setVipUI();
                                        }
                                    } catch (Exception ex) {
                                        Log.e(TAG, ex.getMessage(), ex);
                                    }
                                }
                            });
                            // Updates the badge at once from the current VIP flag, without waiting
                            // for the user-info reply.
                            try {
                                if (Home1Fragment.this.isAdded()) {
                                    setVipUI();
                                }
                            } catch (Exception ex) {
                                Log.e(TAG, ex.getMessage(), ex);
                            }
                        });
                    });
                    // The dialog is shown only when the activity is neither finishing nor
                    // destroyed and its state is not saved; an IllegalStateException raised by
                    // show is logged and not rethrown.
                    try {
                        if (!activity.isFinishing() && !activity.isDestroyed() &&
                                !activity.getSupportFragmentManager().isStateSaved()) {
                            fragment.show(getActivity().getSupportFragmentManager(), "DialogBillingVipFragment");
                        }
                    } catch (IllegalStateException e) {
                        Log.e(TAG, "Error showing DialogBillingVipFragment: " + e.getMessage(), e);
                    }
                }
            }
        });
    }

    /**
     * Restarts playback on the page at showIndex and stops it on all other pages.
     */
    private void restartNowFragment(int showIndex) {
        // An empty list or an index past the end does nothing. For example, showIndex 3 with three
        // pages leaves every page as it was.
        if (fragments.isEmpty()) {
        } else if (fragments.size() <= showIndex) {
        } else {
            // Exactly one page, the one at showIndex, is restarted and every other page is
            // stopped. Types other than the three index fragments are skipped.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (i == showIndex) {
                    if (fragment instanceof Index1NewFragment) {
                        ((Index1NewFragment) fragment).reStartPlay();
                    } else if (fragment instanceof Index2NewFragment) {
                        ((Index2NewFragment) fragment).reStartPlay();
                    } else if (fragment instanceof Index3NewFragment) {
                        ((Index3NewFragment) fragment).reStartPlay();
                    }
                } else {
                    if (fragment instanceof Index1NewFragment) {
                        ((Index1NewFragment) fragment).stopAllPlay();
                    } else if (fragment instanceof Index2NewFragment) {
                        ((Index2NewFragment) fragment).stopAllPlay();
                    } else if (fragment instanceof Index3NewFragment) {
                        ((Index3NewFragment) fragment).stopAllPlay();
                    }
                }
            }
        }
    }

    /**
     * Applies tab index to the whole screen: playback, header styling, pager position and
     * tracking. It is called from initDatas, from tab clicks and from swipes.
     */
    private void selectTab(int index) {
        this.mIndex = index;
        // Playback switches before the styling and before the pager moves, so it follows the
        // requested index even when the pager has no page for it.
        restartNowFragment(index);
        // The content type sent for tracking is FREE, HEARTFELT or ANIME for index 0, 1 or 2. Any
        // other index leaves the headers as they were and reports OTHER.
        ShortType shortType = ShortType.OTHER;
        if (index == 0) {
            binding.tvTab1Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.white));
            binding.tvTab2Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.colorFFA3A3A3));
            binding.tvTab5Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.colorFFA3A3A3));
            // The selected header is white at 18sp with its indicator visible; the other two are
            // colorFFA3A3A3 at 16sp with their indicators gone. The same pattern repeats for each
            // branch.
            binding.tvTab1Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            binding.tvTab2Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            binding.tvTab5Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            binding.ivTab1Home1.setVisibility(View.VISIBLE);
            binding.ivTab2Home1.setVisibility(View.GONE);
            binding.ivTab5Home1.setVisibility(View.GONE);
            shortType = ShortType.FREE;
        } else if (index == 1) {
            binding.tvTab1Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.colorFFA3A3A3));
            binding.tvTab2Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.white));
            binding.tvTab5Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.colorFFA3A3A3));
            binding.tvTab1Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            binding.tvTab2Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            binding.tvTab5Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            binding.ivTab1Home1.setVisibility(View.GONE);
            binding.ivTab2Home1.setVisibility(View.VISIBLE);
            binding.ivTab5Home1.setVisibility(View.GONE);
            shortType = ShortType.HEARTFELT;
        } else if (index == 2) {
            binding.tvTab1Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.colorFFA3A3A3));
            binding.tvTab2Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.colorFFA3A3A3));
            binding.tvTab5Home1.setTextColor(ConfigLoaderUtil.getApplicationContext().getColor(R.color.white));
            binding.tvTab1Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            binding.tvTab2Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            binding.tvTab5Home1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            binding.ivTab1Home1.setVisibility(View.GONE);
            binding.ivTab2Home1.setVisibility(View.GONE);
            binding.ivTab5Home1.setVisibility(View.VISIBLE);
            shortType = ShortType.ANIME;
        }
        // Only switch the page when the pager is not already on the selected index
        if (mIndex != binding.viewpagerHome1.getCurrentItem()) {
            // Passing false jumps straight to the page without a smooth scroll animation.
            binding.viewpagerHome1.setCurrentItem(index, false);
        }
        try {
            // An event is sent on every selection, including the first selectTab(0). A tracking
            // failure is only logged, so it cannot break the tab switch.
            TrackManager.getInstance().track(new TrackHomePageDisplay(shortType));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onDestroy() {
        // Stops playback when the fragment itself is destroyed. If onDestroyView has already
        // cleared the list, this call does nothing.
        stopAllPlay();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Playback has to stop before the list is cleared; after clear, the isEmpty guard makes
        // stopAllPlay do nothing.
        stopAllPlay();
        try {
            // Detaching the adapter lets go of the page fragments held through the pager. Any
            // exception is logged and teardown goes on.
            binding.viewpagerHome1.setAdapter(null);
        } catch (Exception e) {
            Log.e("home1Fragment", e.getMessage(), e);
        }
        fragments.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The badge is checked again on every resume, so it matches ConfigLoaderUtil.isVip()
            // each time the screen comes back.
            if (this.isAdded()) {
                setVipUI();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Hides the VIP badge for VIP users and shows it to everyone else.
     */
    private void setVipUI() {
        if (ConfigLoaderUtil.isVip()) {
            binding.ivSearchVip.setVisibility(View.GONE);
        } else {
            binding.ivSearchVip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the data of every attached page.
     */
    public void reLoadData() {
        Log.e("indexFragment", "reLoadData  fragments.isEmpty:" + fragments.isEmpty() + " fragments.get(0):" + (!fragments.isEmpty() && fragments.get(0) != null) + " getActivity():" + (getActivity() != null) + " !isFinishing():" + (getActivity() != null && !getActivity().isFinishing()));
        // Does nothing when the list is empty, its first page is null, or the activity is missing
        // or finishing. Pages that are not yet added are skipped.
        if (!fragments.isEmpty() && fragments.get(0) != null && getActivity() != null && !getActivity().isFinishing()) {
            for (Fragment fragment : fragments) {
                Log.e("indexFragment", "reStartPlay  fragment.isAdded:" + fragment.isAdded());
                if (fragment.isAdded()) {
                    if (fragment instanceof Index1NewFragment) {
                        ((Index1NewFragment) fragment).reLoadData();
                    } else if (fragment instanceof Index2NewFragment) {
                        ((Index2NewFragment) fragment).reLoadData();
                    } else if (fragment instanceof Index3NewFragment) {
                        ((Index3NewFragment) fragment).reLoadData();
                    }
                }
            }
        }
    }


    /**
     * Restarts playback on every attached page.
     */
    public void reStartPlay() {
        Log.e("indexFragment", "reStartPlay  fragments.isEmpty:" + fragments.isEmpty() + " fragments.get(0):" + (!fragments.isEmpty() && fragments.get(0) != null) + " getActivity():" + (getActivity() != null) + " !isFinishing():" + (getActivity() != null && !getActivity().isFinishing()));
        // Unlike restartNowFragment, this restarts every added page, not just the selected one.
        if (!fragments.isEmpty() && fragments.get(0) != null && getActivity() != null && !getActivity().isFinishing()) {
            for (Fragment fragment : fragments) {
                Log.e("indexFragment", "reStartPlay  fragment.isAdded:" + fragment.isAdded());
                if (fragment.isAdded()) {
                    if (fragment instanceof Index1NewFragment) {
                        ((Index1NewFragment) fragment).reStartPlay();
                    } else if (fragment instanceof Index2NewFragment) {
                        ((Index2NewFragment) fragment).reStartPlay();
                    } else if (fragment instanceof Index3NewFragment) {
                        ((Index3NewFragment) fragment).reStartPlay();
                    }
                }
            }
        }
    }

    /**
     * Stops playback on every attached page.
     */
    public void stopAllPlay() {
        Log.e("indexFragment", "stopAllPlay  fragments.isEmpty:" + fragments.isEmpty() + " fragments.get(0):" + (!fragments.isEmpty() && fragments.get(0) != null) + " getActivity():" + (getActivity() != null) + " !isFinishing():" + (getActivity() != null && !getActivity().isFinishing()));
        // Uses the same guard as reLoadData, so it is harmless after teardown. Only pages still
        // added to a fragment manager are told to stop.
        if (!fragments.isEmpty() && fragments.get(0) != null && getActivity() != null && !getActivity().isFinishing()) {
            for (Fragment fragment : fragments) {
                Log.e("indexFragment", "stopAllPlay  fragment.isAdded:" + fragment.isAdded());
                if (fragment.isAdded()) {
                    if (fragment instanceof Index1NewFragment) {
                        ((Index1NewFragment) fragment).stopAllPlay();
                    } else if (fragment instanceof Index2NewFragment) {
                        ((Index2NewFragment) fragment).stopAllPlay();
                    } else if (fragment instanceof Index3NewFragment) {
                        ((Index3NewFragment) fragment).stopAllPlay();
                    }
                }
            }
        }


    }
}
