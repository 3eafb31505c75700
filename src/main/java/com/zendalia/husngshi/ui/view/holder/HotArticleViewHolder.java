/*
 * Shows hot articles in a ListView whose HomeListAdapter reads the same mList that setData fills,
 * so changes appear after notifyDataSetChanged. Rows are loaded page by page. Item taps go to the
 * listener with a one-based position, and the "more" header opens ReplacFragmentActivity at
 * position 19 with a fade.
 */
package com.zendalia.husngshi.ui.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.mode.HomepagInfo.HjItemInfo;
import com.zendalia.husngshi.ui.adapter.HomeListAdapter;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.fragment.StateLayout.State;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;
import java.util.List;

public class HotArticleViewHolder extends BaseViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;
    public ListView mListView;
    private TextView mListMor;
    private HomeListAdapter mAdapter;
    private ArrayList<HjItemInfo> mList;
    private Activity mAc;

    public interface OnHotArticleClickListener{
        public void OnHotItemClick(HjItemInfo info, int index);
    }

    private OnHotArticleClickListener listener;

    public HotArticleViewHolder(OnHotArticleClickListener listener, Activity context) {
        this.mAc = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        rootView = UiUtils.inflate(R.layout.home_hot_list_layout);
        mListView = (ListView) rootView.findViewById(R.id.lv_hot_article);
        mListMor = (TextView) rootView.findViewById(R.id.home_list_title_more);
        mList = new ArrayList<HomepagInfo.HjItemInfo>();
        // The adapter is given mList itself, and setData changes that list in place rather than
        // handing over a new one.
        mAdapter = new HomeListAdapter(mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListMor.setOnClickListener(this);
    }

    public View setData(List<HjItemInfo> list, int curr) {
        // A null or empty page changes nothing, even when it is page 1.
        if (!checkData(list).equals(State.STATE_SUCCESS)) {
            return rootView;
        }
        // Page 1 starts the list over and higher pages append, so pages 1 to 4 accumulate. A curr
        // of 5 or more returns without adding anything.
        if (curr == 1) {
            mList.clear();
        }

        if (curr > 4) {
            return rootView;
        }

        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        HjItemInfo info = mList.get(position);
        if (info != null) {
            // The position is passed one-based, so the top row reports 1.
            listener.OnHotItemClick(info, position + 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_list_title_more:

                if (mAc != null) {
                    Intent intent = new Intent(mAc, ReplacFragmentActivity.class);
                    intent.putExtra("postion", 19);
                    mAc.startActivity(intent);
                    // Fade animations replace the default activity transition.
                    mAc.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            default:
                break;
        }
    }
}
