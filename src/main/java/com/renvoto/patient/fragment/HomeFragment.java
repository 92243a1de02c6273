/*
 * Builds the home screen: an image banner, two tabs in a ViewPager, and a bottom bar pointing to
 * one pending item fetched from the server. setListener creates the presenter and the click
 * handlers, loadData builds the tabs and requests the banner, and onResume requests the pending
 * item whenever the first tab is selected. Both replies arrive in showView, which tells them apart
 * by class. The manualClose flag, shared by the close button, the page listener, onResume and
 * showView, decides whether the bottom bar may reappear when the first tab is selected again.
 */
package com.renvoto.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.view.ViewPager;

import android.support.design.widget.TabLayout;
import com.renvoto.patient.DiscoverWebActivity;
import com.renvoto.patient.HomeItemMessageDetailsActivity;
import com.renvoto.patient.QuestionActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.RandomCallActivity;
import com.renvoto.patient.adapter.HomeJyImageNetAdapter;
import com.renvoto.patient.adapter.ViewPagerAdapter;
import com.renvoto.patient.bean.BannerBean;
import com.renvoto.patient.bean.UnfinishedHomeLookData;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements LoadDataContract.View {

    /**
     * Bundle key under which newInstance stores the string argument that onCreate reads into
     * mParam1.
     */
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private Banner banner;
    private TabLayout tab_layout;
    private ViewPager viewPager;
    private ArrayList<BaseFragment> fragments;
    private HomeTab1Fragment homeTab1Fragment;
    private HomeTab2Fragment homeTab2Fragment;
    private ViewPagerAdapter pagerAdapter;
    private String[] titles;
    /**
     * Banner image URLs; the list is created once in onCreate and each banner reply appends to it,
     * with nothing here clearing it.
     */
    private List<String> img_url;
    private LoadDataContract.Presenter presenter;
    private RelativeLayout bottom_ly;
    private ImageView close;
    private TextView execute;
    /**
     * Latest pending-item reply; the execute button reads it, so a tap before the first reply
     * finds null and does nothing.
     */
    private UnfinishedHomeLookData lookData;
    private TextView bottom_content;
    /**
     * True once the user closes the bottom bar or the server reports no pending item; while true,
     * returning to the first tab does not show the bar again, and onResume resets it before each
     * new request.
     */
    private boolean manualClose;

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance(String param1) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        img_url = new ArrayList<>();

    }

    @Override
    public void initView() {
        banner = rootView.findViewById(R.id.banner);
        tab_layout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewPager);

        bottom_ly = rootView.findViewById(R.id.bottom_ly);
        bottom_content = rootView.findViewById(R.id.bottom_content);
        close = rootView.findViewById(R.id.close);
        execute = rootView.findViewById(R.id.execute);
    }

    @Override
    public void setListener() {

        // Created here and used by loadData and onResume without a null check, so setListener has
        // to run before either of them.
        presenter = new LoadDataPresenter(this);

        //关闭上次未完成的提示
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembered so that switching back to the first tab in onPageSelected leaves the
                // bar hidden until the next onResume.
                manualClose = true;
                bottom_ly.setVisibility(View.GONE);
            }
        });
        //去执行
        execute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lookData != null && lookData.getResult_data() != null) {
                    // propagandaType picks the target screen: 1 opens the message detail, 2 the
                    // article web page, 3 the questionnaire, 4 the random call screen; any other
                    // value does nothing.
                    if (lookData.getResult_data().getPropagandaType().equals("1")) {
                        Intent intent = new Intent(getActivity(), HomeItemMessageDetailsActivity.class);
                        intent.putExtra("time", lookData.getResult_data().getAtime());
                        intent.putExtra("content", lookData.getResult_data().getDetail());
                        intent.putExtra("readStatus", lookData.getResult_data().getReadStatus());
                        intent.putExtra("coachName", lookData.getResult_data().getCoachName());
                        intent.putExtra("id", lookData.getResult_data().getId());
                        startActivity(intent);
                    } else if (lookData.getResult_data().getPropagandaType().equals("2")) {
                        //科普文章点击
                        Intent intent = new Intent(getActivity(), DiscoverWebActivity.class);
                        intent.putExtra("id", lookData.getResult_data().getId());
                        intent.putExtra("from", "hometab1");
                        startActivity(intent);

                    } else if (lookData.getResult_data().getPropagandaType().equals("3")) {
                        Intent intent = new Intent(getActivity(), QuestionActivity.class);
                        // Both IDs arrive as strings and are parsed here, so a value that is not a
                        // decimal integer throws NumberFormatException.
                        intent.putExtra("scale_id", Integer.parseInt(lookData.getResult_data().getScaleId()));
                        intent.putExtra("task_id", Integer.parseInt(lookData.getResult_data().getId()));
                        intent.putExtra("liangbiao_type", lookData.getResult_data().getType());
                        startActivity(intent);
                    } else if (lookData.getResult_data().getPropagandaType().equals("4")) {
                        Intent intent = new Intent(getActivity(), RandomCallActivity.class);
                        intent.putExtra("id", lookData.getResult_data().getId());
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public void loadData() {
        // Builds the tabs from the ViewPager and TabLayout found in initView, then requests the
        // banner, whose reply comes back through showView.
        initFragment();
        presenter.getData(Url.NEW_BANNER, null, BannerBean.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取上次未完成的数据
        if (tab_layout != null) {
            if (tab_layout.getSelectedTabPosition() == 0) {
                // Cleared before each request so that a fresh reply with an item can show the bar
                // again even after the user closed it earlier.
                manualClose = false;
                presenter.getData(Url.LAST_PROPA, null, UnfinishedHomeLookData.class);
            }
        }
    }

    private void initFragment() {
        fragments = new ArrayList<>();

        homeTab1Fragment = HomeTab1Fragment.newInstance("");
        fragments.add(homeTab1Fragment);
        homeTab2Fragment = HomeTab2Fragment.newInstance("");
        fragments.add(homeTab2Fragment);

        titles = new String[]{"互动提醒", "科普文章"};
        // titles follows the order of fragments, so the first title labels HomeTab1Fragment, the
        // tab at position 0 where the bottom bar belongs.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tab_layout.setupWithViewPager(viewPager);

        //仅在选中tab1时显示未完成的提示
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the bar unless manualClose is set and any other page hides it; for
                // example swiping to page 1 hides it, and swiping back to 0 shows it again if it
                // was not closed.
                switch (position) {
                    case 0:
                        if (!manualClose) {
                            bottom_ly.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        bottom_ly.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public <T> void showView(T result) {
        BannerBean bannerBean;
        if (result instanceof BannerBean) {
            bannerBean = (BannerBean) result;
            // Each image's pic field is appended in server order; an empty or missing list adds
            // nothing.
            if (bannerBean != null && bannerBean.result_data != null && bannerBean.result_data.size() > 0) {
                for (int i = 0; i < bannerBean.result_data.size(); i++) {
                    img_url.add(bannerBean.result_data.get(i).pic);
                }
            }
        }
        // Runs for every reply, whichever its class, so a pending-item reply also rebuilds the
        // banner adapter from the URLs collected so far.
        banner.setAdapter(new HomeJyImageNetAdapter(img_url, getActivity()))
                .setIndicator(new CircleIndicator(getContext()))
                .setIndicatorNormalWidth(20)
                .setIndicatorSelectedWidth(20)
                .setIndicatorSelectedColor(getResources().getColor(R.color.main_bottom_text_s))
                .setIndicatorNormalColor(getResources().getColor(R.color.gray))
                .isAutoLoop(true)
                .setBannerGalleryEffect(0, 8);

        if (result instanceof UnfinishedHomeLookData) {
            lookData = (UnfinishedHomeLookData) result;
            // A null result_data means nothing is pending: the bar is hidden and manualClose set,
            // so selecting the first tab again keeps it hidden until onResume asks once more.
            if (lookData.getResult_data() == null) {
                bottom_ly.setVisibility(View.GONE);
                manualClose = true;
            } else {
                bottom_ly.setVisibility(View.VISIBLE);
                // The prefix shown in the bar follows the same propagandaType codes as the execute
                // button; type 4 shows fixed text instead of server content.
                if (lookData.getResult_data().getPropagandaType().equals("1")) {
                    bottom_content.setText("【留言】 " + lookData.getResult_data().getDetail());
                } else if (lookData.getResult_data().getPropagandaType().equals("2")) {
                    bottom_content.setText("【患教】 " + lookData.getResult_data().getTitle());
                } else if (lookData.getResult_data().getPropagandaType().equals("3")) {
                    bottom_content.setText("【量表】 " + lookData.getResult_data().getTitle());
                } else if (lookData.getResult_data().getPropagandaType().equals("4")) {
                    bottom_content.setText("【随访】 智能随访");
                }
            }
        }
    }


    @Override
    public void showError(int type, String errMessage) {
        // Every request error is shown as a short toast of its message text, whatever its type
        // value.
        Toast.makeText(getActivity(), errMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {

    }

    @Override
    public int setViewID() {
        return R.layout.fragment_home;
    }

}
