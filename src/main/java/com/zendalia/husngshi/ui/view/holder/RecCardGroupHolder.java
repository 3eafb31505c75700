/*
 * Builds one recommended card-group row. The row is inflated once, and setData fills in the name,
 * the intro and a non-scrolling grid of card icons from a CardInfoGroup. The grid's adapter shares
 * the holder's cards list, so each setData clears and refills that list and then notifies the
 * adapter. Tapping the row hands the last accepted group to the OnRecCardGroupClick callback given
 * at construction.
 */
package com.zendalia.husngshi.ui.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.husngshi.mode.CardInfo;
import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.ui.adapter.CardIconAdapter;
import com.zendalia.husngshi.ui.fragment.StateLayout;
import com.zendalia.husngshi.ui.view.NoScroolGridView;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

/**
 * 推荐卡组
 */
public class RecCardGroupHolder extends BaseViewHolder implements View.OnClickListener {

    private LinearLayout mItem;
    private TextView mTvName;
    private NoScroolGridView mGridView;
    private TextView mTvIntro;
    private TextView mTvDetail;
    private CardIconAdapter mAdapter;
    /**
     * Shared with mAdapter; holds the main cards first, then the other cards.
     */
    private ArrayList<CardInfo> cards;
    private View rootView;
    private OnRecCardGroupClick onClickListener;
    /**
     * Last group that passed checkData; this is what the click callback receives.
     */
    private CardInfoGroup data;

    public RecCardGroupHolder(OnRecCardGroupClick onClickListener) {
        super();
        this.onClickListener = onClickListener;
        initView();
    }

    private void initView() {
        cards = new ArrayList<>();
        rootView = UiUtils.inflate(R.layout.view_home_list_info);
        mItem = (LinearLayout) rootView.findViewById(R.id.ll_home_rec_group_layout);
        mTvName = (TextView) rootView.findViewById(R.id.tv_home_rec_group_name);
        mGridView = (NoScroolGridView) rootView.findViewById(R.id.gv_home_rec_group);
        // A transparent selector removes the grid's press highlight.
        mGridView.setSelector(android.R.color.transparent);
        mTvIntro = (TextView) rootView.findViewById(R.id.tv_home_rec_group_jieshao);
        mTvDetail = (TextView) rootView.findViewById(R.id.tv_home_rec_group_detail);
        // The adapter keeps this very list, so setData must change it in place rather than assign
        // a new one.
        mAdapter = new CardIconAdapter(cards);
        mGridView.setAdapter(mAdapter);
        // Only the row container gets a listener here; the grid and the text views get none in
        // this holder.
        mItem.setOnClickListener(this);
    }

    /**
     * Returns the same root view whether or not the data passes checkData, and on a failed check
     * the views keep what the previous call showed. Example: 4 main_cards and 4 other_cards give 8
     * icons, main ones first; a null or empty list adds nothing.
     */
    public View setData(CardInfoGroup data) {
        StateLayout.State state = checkData(data);
        if (!state.equals(StateLayout.State.STATE_SUCCESS)) {
            return rootView;
        }
        this.data = data;
        cards.clear();
        ArrayList<CardInfo> main_cards = data.main_cards;
        if (main_cards != null && !main_cards.isEmpty()) {
            cards.addAll(main_cards);
        }
        ArrayList<CardInfo> other_cards = data.other_cards;
        if (other_cards != null && !other_cards.isEmpty()) {
            cards.addAll(other_cards);
        }
        mTvName.setText(data.name);
        mTvIntro.setText(data.intro);
        this.data = data;
        mAdapter.notifyDataSetChanged();
        return rootView;
    }


    @Override
    public void onClick(View v) {
        // data stays null until a successful setData, so the listener can be handed null.
        if (onClickListener != null) {
            onClickListener.OnRecCaredViewClick(data);
        }
    }

    public interface OnRecCardGroupClick {
        void OnRecCaredViewClick(CardInfoGroup data);
    }
}
