/*
 * Shows card groups as pages of a tabbed pager, with two arrow buttons that step through them.
 * setData gathers the lists stored under keys "1" to "8", in that order, into cardList. The first
 * call that has a fragment manager hands that same list object to a CardPagerAdapter and links the
 * tab strip; later calls refill the list and notify the adapter. Each arrow first moves the
 * horizontal pager inside the current page. It moves the outer pager only when that inner pager is
 * already at its first or last page.
 */
package com.zendalia.husngshi.ui.view.holder;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.ui.adapter.CardPagerAdapter;
import com.zendalia.husngshi.ui.fragment.StateLayout.State;
import com.zendalia.husngshi.ui.view.HorizontalViewPager;
import com.zendalia.husngshi.ui.view.PagerTab;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassicsCardGroupHolder extends BaseViewHolder implements View.OnClickListener {

    private View rootView;
    private ArrayList<View> itemViews;
    private ArrayList<ArrayList<CardInfoGroup>> cardList;
    private HashMap<String, ArrayList<CardInfoGroup>> data;
    private PagerTab mPageTabs;
    private ViewPager vp_content;
    private int mCurrentId;
    private CardPagerAdapter mAdapter;


    public ClassicsCardGroupHolder() {
        initView();
    }

    private void initView() {
        itemViews = new ArrayList<View>();
        cardList = new ArrayList<ArrayList<CardInfoGroup>>();
        rootView = UiUtils.inflate(R.layout.home_classics_card_group_layout);
        mPageTabs = (PagerTab) rootView.findViewById(R.id.pt_card_group);
        vp_content = (ViewPager) rootView.findViewById(R.id.vp_card_group_content);
        ImageView img_left = (ImageView) rootView.findViewById(R.id.iv_home_jian_tou_left);
        ImageView img_right = (ImageView) rootView.findViewById(R.id.iv_home_jian_tou_right);
        img_left.setOnClickListener(this);
        img_right.setOnClickListener(this);
    }

    public View setData(HashMap<String, ArrayList<CardInfoGroup>> map, FragmentManager fm) {
        // checkData turns away only a null map here. An empty map passes, because it is not a
        // List.
        if (!checkData(map).equals(State.STATE_SUCCESS)) {
            return rootView;
        }
        // The list is cleared before refilling, so repeated calls do not stack groups.
        cardList.clear();
        this.data = map;

        // An empty map reaches this point with cardList already emptied and returns without
        // notifying the adapter.
        if (map == null || map.size() == 0) {
            return rootView;
        }

        // Missing keys are skipped, and any key outside "1" to "8" is ignored. A map holding "1"
        // and "3" gives two pages: group 1, then group 3.
        if (map.get("1") != null) {
            cardList.add(map.get("1"));
        }
        if (map.get("2") != null) {
            cardList.add(map.get("2"));
        }
        if (map.get("3") != null) {
            cardList.add(map.get("3"));
        }
        if (map.get("4") != null) {
            cardList.add(map.get("4"));
        }
        if (map.get("5") != null) {
            cardList.add(map.get("5"));
        }
        if (map.get("6") != null) {
            cardList.add(map.get("6"));
        }
        if (map.get("7") != null) {
            cardList.add(map.get("7"));
        }
        if (map.get("8") != null) {
            cardList.add(map.get("8"));
        }
        // Without a fragment manager, cardList is filled but no adapter is made or notified.
        if (fm == null) {
            return rootView;
        }
        if (mAdapter == null) {
            mAdapter = new CardPagerAdapter(cardList, fm);
            // Setting the limit to the page count keeps every page's view attached to the pager,
            // and movePager looks those views up by child index. The limit comes from the count at
            // first creation only.
            vp_content.setOffscreenPageLimit(mAdapter.getCount());
            vp_content.setAdapter(mAdapter);
            // The tab strip is shown and bound only once the adapter exists.
            mPageTabs.setVisibility(View.VISIBLE);
            mPageTabs.setViewPager(vp_content);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        return rootView;
    }

    /**
     * 移动pager
     *
     * @param type 1移动到左边的
     */
    private void movePager(int type) {

        if (vp_content != null) {

            // This takes the child whose index equals the current item number.
            View at = vp_content.getChildAt(vp_content.getCurrentItem());
            // The fragment manager puts each page's view in a frame of its own.
            if (at instanceof FrameLayout) at = ((FrameLayout) at).getChildAt(0);
            Log.e("Main", "at = " + at);
            // Only a page laid out as a LinearLayout whose first child is a HorizontalViewPager
            // responds; any other layout makes the arrow do nothing.
            if (at != null && at instanceof LinearLayout) {
                LinearLayout ll = (LinearLayout) at;
                if (ll != null) {
                    View v = ll.getChildAt(0);
                    if (v != null && v instanceof HorizontalViewPager) {
                        HorizontalViewPager pager = (HorizontalViewPager) v;
                        if (pager != null) {
                            switch (type) {
                                case 1:
                                    // At the inner pager's first page, the left arrow moves the
                                    // outer pager back one group instead. Type 1 equals
                                    // View.FOCUS_BACKWARD, which arrowScroll treats as a step
                                    // back.
                                    if (pager.getCurrentItem() == 0) {
                                        vp_content.arrowScroll(type);
                                    } else {
                                        pager.arrowScroll(type);
                                    }
                                    break;
                                case 2:
                                    // At the inner pager's last page, the right arrow passes type
                                    // 2, which equals View.FOCUS_FORWARD, to the outer pager so it
                                    // moves to the next group.
                                    if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
                                        vp_content.arrowScroll(type);
                                    } else {
                                        pager.arrowScroll(View.FOCUS_RIGHT);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_home_jian_tou_left:
                movePager(1);
                break;

            case R.id.iv_home_jian_tou_right:
                movePager(2);
                break;

            default:
                break;
        }
    }
}
