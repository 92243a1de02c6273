/*
 * Hosts three child pages, recommend, selected and mall, in a ViewPager linked to a TabLayout, and
 * opens on the middle page. A page-change listener tells each child whether it is the current
 * page. It also scrolls the recommend page to its top whenever that page becomes current.
 * setIndicator uses reflection on TabLayout's private tab strip to reset each tab view's padding
 * and margins.
 */
package com.renvoto.patient.fragment;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvoto.patient.R;
import com.renvoto.patient.adapter.ViewPagerAdapter;
import com.renvoto.patient.bean.BaseBean;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DiscoveryFragment extends BaseFragment {
    BaseBean bean;
    private TabLayout discover_tablayout;
    private ViewPager discover_viewpager;
    private ArrayList<BaseFragment> fragments;
    private SelectedFragment selectedFragment;
    private MallFragment mallFragment;
    private RecommendFragment recommendFragment;
    private ViewPagerAdapter pagerAdapter;//ViewPager适配器
    private String[] titles;//tabLayout

    @Override
    public int setViewID() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void initView() {
        discover_tablayout = (TabLayout) rootView.findViewById(R.id.discover_tablayout);
        discover_viewpager = (ViewPager) rootView.findViewById(R.id.discover_viewpager);
        // Needs the pager and tab layout that were looked up just above.
        initFragment();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }

    private void initFragment() {
        // List order sets page positions 0, 1 and 2. It must match the titles array and the switch
        // cases in the listener below.
        fragments = new ArrayList<BaseFragment>();
        recommendFragment = new RecommendFragment();
        fragments.add(recommendFragment);
        selectedFragment = new SelectedFragment();
        fragments.add(selectedFragment);
        mallFragment = new MallFragment();
        fragments.add(mallFragment);
        titles = new String[]{"推荐", "精选", "商城"};
        // Uses the child fragment manager, so the pages are managed by this fragment rather than
        // by the activity.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        discover_viewpager.setAdapter(pagerAdapter);
        //将TabLayout和ViewPager适配起来
        discover_tablayout.setupWithViewPager(discover_viewpager);
        // Shows all tabs at once in fixed positions instead of a scrolling strip.
        discover_tablayout.setTabMode(TabLayout.MODE_FIXED);//可以直接点击

        // Position 1 is the "精选" page. This runs before the listener is added, so the first
        // selection is not passed to onPageSelected.
        discover_viewpager.setCurrentItem(1);//设置第一次进入时默认显示
        discover_tablayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        discover_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the leftmost visible page, so the flags are only
                // applied once the pager rests exactly on a page (no offset).
                switch (positionOffsetPixels == 0 ? position : -1) {
                    // Position 0: the recommend page becomes current and is scrolled to its top,
                    // and the other two pages are marked not current.
                    case 0:
                        recommendFragment.scrollToTop();
                        recommendFragment.setCurrentIndex(true);
                        selectedFragment.setCurrent(false);
                        mallFragment.setCurrentIndex(false);
                        break;
                    case 1:
                        selectedFragment.setCurrent(true);
                        mallFragment.setCurrentIndex(false);
                        recommendFragment.setCurrentIndex(false);
                        break;
                    case 2:
                        mallFragment.setCurrentIndex(true);
                        recommendFragment.setCurrentIndex(false);
                        selectedFragment.setCurrent(false);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Applies the same per-position updates as onPageScrolled whenever the pager
                // reports a newly selected page.
                switch (position) {
                    case 0:
                        recommendFragment.scrollToTop();
                        recommendFragment.setCurrentIndex(true);
                        selectedFragment.setCurrent(false);
                        mallFragment.setCurrentIndex(false);
                        break;
                    case 1:
                        selectedFragment.setCurrent(true);
                        mallFragment.setCurrentIndex(false);
                        recommendFragment.setCurrentIndex(false);
                        break;
                    case 2:
                        mallFragment.setCurrentIndex(true);
                        recommendFragment.setCurrentIndex(false);
                        selectedFragment.setCurrent(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Converts leftDp and rightDp to pixels with the system display metrics. For example, 10 at
     * density 2.0 gives 20, and the int cast drops any fraction.
     */
    public void setIndicator(TabLayout tabs, int leftDp, int rightDp) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Depends on the support TabLayout having a private field named mTabStrip that holds
            // the tab views; if the field is absent, the exception is printed.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (tabStrip != null) {
            tabStrip.setAccessible(true);
        }
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDp, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDp, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so that only the margins set the gap between tabs.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip width equally among the tabs, with the given
            // left and right margins around each one.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
