/*
 * Shows card groups in a HorizontalViewPager, one CardGroupPagerAdapter page per CardInfoGroup.
 * The view is inflated once and reused, detached from its old parent on later onCreateView calls.
 * The groups come from a SendArrayBean stored under "card_list" in the extras, so setExtras must
 * be called before the first onCreateView; otherwise the pager has no adapter. The fragment
 * listens to its own page changes to track currentPage.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.mode.SendArrayBean;
import com.zendalia.husngshi.ui.adapter.CardGroupPagerAdapter;
import com.zendalia.husngshi.ui.view.HorizontalViewPager;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class CardPageFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private View rootView;
    private HorizontalViewPager pager;
    private Bundle extras;
    private int currentPage;
    private ImageView rightArrow;
    private ImageView leftArrow;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = UiUtils.inflate(R.layout.fragmen_card_group);
            initPager();
        } else {
            ResourceUtils.removeFromParent(rootView);
        }

        return rootView;
    }

    private void initPager() {
        pager = (HorizontalViewPager) rootView.findViewById(R.id.vp_card_group_one);

        if (extras != null) {
            SendArrayBean sendArrayBean = (SendArrayBean) extras
                    .getSerializable("card_list");
            if(sendArrayBean != null){
                ArrayList<CardInfoGroup> list = sendArrayBean.list;
                CardGroupPagerAdapter adapter = new CardGroupPagerAdapter(list, getActivity());
                pager.setAdapter(adapter);
                // The listener is attached only together with an adapter, so currentPage stays 0
                // when no groups were supplied.
                pager.setOnPageChangeListener(this);
            }
        }
    }

    /**
     * Moves one page forward through arrowScroll. It requires onCreateView to have run, since
     * pager is assigned only in initPager.
     */
    public void scrollNext() {
        pager.arrowScroll(View.FOCUS_FORWARD);
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
         currentPage = position;

    }

}
