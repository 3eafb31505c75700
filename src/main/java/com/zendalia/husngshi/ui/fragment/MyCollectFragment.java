/*
 * Shows the user's collection in two tabs, 视频 and 攻略, as pages of a CollectPagerAdapter built from
 * the titles array. The view is inflated once and reused. initViews gives the pager its adapter
 * and then binds the tab strip to the pager. initTitleBar sets the title and back button when an
 * activity is attached.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.ui.adapter.CollectPagerAdapter;
import com.zendalia.husngshi.ui.view.NoSlipViewPager;
import com.zendalia.husngshi.ui.view.PagerTab;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.sellerex.clashroyale.gl.wx.R;

/**
 * 我的收藏
 */
public class MyCollectFragment extends BaseFragment {

    private String[] titles;

    private PagerTab tabLayout;

    private NoSlipViewPager viewPager;

    private CollectPagerAdapter pagerAdapter;

    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the cached view unchanged, keeping the pager and its pages.
        if (contentView == null) {
            contentView = View.inflate(MyApplication.getAppContext(),
                    R.layout.fragment_my_collect, null);
            initViews();
            initTitleBar();
        }
        return contentView;
    }

    private void initViews() {
        titles = new String[] { "视频", "攻略" };
        tabLayout = (PagerTab) contentView.findViewById(R.id.pt_my_collect);
        viewPager = (NoSlipViewPager) contentView
                .findViewById(R.id.vp_my_collect);

        pagerAdapter = new CollectPagerAdapter(getFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    private void initTitleBar() {
        FragmentActivity activity = getActivity();
        // Without an activity the title bar is skipped, and because the view is cached it is not
        // tried again.
        if (null == activity) {
            return;
        }
        TitleBar titleBar = new TitleBar(activity);
        titleBar.setTitle("我的收藏");
        titleBar.setBackBtnEnable(new CollectBackListener(this));

    }
}
