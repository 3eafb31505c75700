/*
 * Builds a column of recommended-video cards inside ll_layout, one inflated row per RecVideoBean.
 * Each row gets its labels, team icons, ranks, play count and card grids filled, plus a
 * watch-button listener bound to that bean. Rows are built only on the first non-empty setData:
 * mList then holds the data, and every later call returns early, so new lists never replace or add
 * rows. The "more" link sends a broadcast carrying index 1 rather than starting an activity.
 */
package com.zendalia.husngshi.ui.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.RecVideoBean;
import com.zendalia.husngshi.ui.adapter.CardIconAdapter;
import com.zendalia.husngshi.ui.adapter.RecVideoAdapter;
import com.zendalia.husngshi.ui.fragment.StateLayout.State;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class HomeRecVideoViewHolder extends BaseViewHolder implements View.OnClickListener {
    Activity mActivity;
    private View rootView;
    private TextView mListMore;
    private ArrayList<RecVideoBean> mList;
    private RecVideoAdapter mAdapter;
    private LinearLayout ll_layout;

    public HomeRecVideoViewHolder(Activity ac) {
        this.mActivity = ac;
        initView();
    }

    private void initView() {
        mList = new ArrayList<RecVideoBean>();
        rootView = UiUtils.inflate(R.layout.home_rec_video_ceshi);
        mListMore = (TextView) rootView.findViewById(R.id.tv_home_rec_video_list_more);
        mListMore.setOnClickListener(this);
        ll_layout = (LinearLayout) rootView.findViewById(R.id.ll_home_ceshi);


    }

    public View setData(ArrayList<RecVideoBean> list) {
        if (!checkData(list).equals(State.STATE_SUCCESS)) {
            return rootView;
        }
        // Once rows exist, later data is ignored, which keeps repeated calls from adding a second
        // set of rows to ll_layout.
        if (!mList.isEmpty()) {
            return rootView;
        }
        mList.clear();
        if (list == null || list.isEmpty()) {
            return rootView;
        }

        mList.addAll(list);
        for (int i = 0; i < mList.size(); i++) {
            View itemView = UiUtils.inflate(R.layout.home_rec_video_item);
            final RecVideoAdapter.RecVideoHolder holder = RecVideoAdapter.RecVideoHolder.from(itemView);
            final RecVideoBean bean = mList.get(i);
            // A row whose holder or bean is null is skipped without being added.
            if (holder == null || bean == null) {
                continue;
            }

            holder.recommendIcon.setVisibility(View.VISIBLE);
            holder.title.setText(bean.title);
            holder.winnerName.setText(bean.winner);
            holder.loserName.setText(bean.loser);

            // A null or empty icon URL shows the default video icon instead of loading an image.
            if (TextUtils.isEmpty(bean.winner_tribe_icon)) {
                holder.winnerIcon.setImageResource(R.drawable.defa_video_icon);
            } else {
                ImageLoaderHelper.displayImage(bean.winner_tribe_icon, holder.winnerIcon);
            }
            if (TextUtils.isEmpty(bean.loser_tribe_icon)) {
                holder.loserIcon.setImageResource(R.drawable.defa_video_icon);
            } else {
                ImageLoaderHelper.displayImage(bean.loser_tribe_icon, holder.loserIcon);
            }
            holder.winnerTribe.setText(bean.winner_tribe);
            holder.loserTribe.setText(bean.loser_tribe);

            // A world ranking of 0 shows the no-ranking text. Any other value is wrapped, so 12
            // becomes 第12名.
            if (bean.winner_world_ranking == 0) {
                holder.winnerRank.setText("无排名");
            } else {
                holder.winnerRank.setText("第" + bean.winner_world_ranking + "名");
            }

            if (bean.loser_world_ranking == 0) {
                holder.loserRank.setText("无排名");
            } else {
                holder.loserRank.setText("第" + bean.loser_world_ranking + "名");
            }

            holder.playCount.setText(bean.v_cnt);

            // A transparent selector stops taps on the card grids from drawing a highlight.
            holder.winnerCards.setSelector(android.R.color.transparent);
            holder.loserCards.setSelector(android.R.color.transparent);
            holder.winnerCards.setAdapter(new CardIconAdapter(bean.winner_cards));
            holder.loserCards.setAdapter(new CardIconAdapter(bean.loser_cards));
            // Each watch button gets its own listener, which holds this row's bean.
            holder.watchButton.setOnClickListener(new HomeRecVideoClickListener(this, bean));
            // Rows are appended in list order, below any rows already in ll_layout.
            ll_layout.addView(itemView);

        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_rec_video_list_more:// 列表更多
                {
                    Intent intent = new Intent();
                    // The broadcast goes to any receiver registered for this action string, with
                    // index 1 as its extra.
                    intent.setAction("com.zendalia.husngshi.ui.activity.MainActivity");
                    intent.putExtra("index", 1);
                    MyApplication.getAppContext().sendBroadcast(intent);

                    break;
                }
            default:
                break;
        }
    }
}
