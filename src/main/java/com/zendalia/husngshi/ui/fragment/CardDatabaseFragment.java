/*
 * Shows card-database categories as pages of a ViewPager, with a PagerTab strip and a title bar.
 * The root view is inflated and wired only once; later onCreateView calls detach it from its old
 * parent and return the same view. setExtras must run before the first onCreateView, because
 * initPager reads the category list from that bundle under key "5". Without that list the pager
 * gets no adapter and the tabs are not bound.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendalia.husngshi.mode.Home_Tags_Bean;
import com.zendalia.husngshi.ui.adapter.CardDatabaseTagAdapter;
import com.zendalia.husngshi.ui.view.PagerTab;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class CardDatabaseFragment extends BaseFragment {
    private View rootView;
    private Bundle bundle;
    private PagerTab tabs;
    private CardDatabaseTagAdapter pagerAdapter;
    private ViewPager viewPager;
    private ArrayList<Home_Tags_Bean> typeTags;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = UiUtils.inflate(R.layout.fragment_card_database_layout);
            initPager();
            initTitleBar();
        } else {
            ResourceUtils.removeFromParent(rootView);
        }
        return rootView;
    }

    private void initTitleBar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TitleBar mTitleBar = new TitleBar(activity);
            mTitleBar.setTitle("卡牌数据库");
            mTitleBar.setBackBtnEnable(new CardDatabaseBackClickListener(this, mTitleBar, activity));
        }

    }

    private void initPager() {
        tabs = (PagerTab) rootView.findViewById(R.id.pt_card_database);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_card_database);

        // bundle is only set through setExtras, so it is null unless that was called first.
        if (null != bundle) {
            typeTags = (ArrayList<Home_Tags_Bean>) bundle.get("5");
        }
        if (null != typeTags) {
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);

            // An adapter built earlier is reused rather than created again.
            if (pagerAdapter == null) {
                pagerAdapter = new CardDatabaseTagAdapter(typeTags, getFragmentManager());
            }
            viewPager.setAdapter(pagerAdapter);
            tabs.setViewPager(viewPager);
        }

    }

    @Override
    public void setExtras(Bundle extras) {
        bundle = extras;
    }
}
