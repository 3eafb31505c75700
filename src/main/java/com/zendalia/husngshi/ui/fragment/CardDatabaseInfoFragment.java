/*
 * Loads one category of cards and shows them in four grids grouped by rarity. getRequestUrl
 * formats ApiUrls.CARD_LIST_URL with card_database_type from the extras. Gson parses the response
 * into a CardDatabaseBean, and bindCardBean gives each non-empty rarity list its own
 * CardListAdapter. Because loading is lazy and starts at view creation, setExtras must run before
 * onCreateView, or the type falls back to 0.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.husngshi.mode.CardDatabaseBean;
import com.zendalia.husngshi.mode.CardInfo;
import com.zendalia.husngshi.ui.adapter.CardListAdapter;
import com.zendalia.husngshi.ui.view.NoScroolGridView;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class CardDatabaseInfoFragment extends AbsNetFragment {
    private Bundle extras;
    private TextView commonLabel;
    private TextView rareLabel;
    private TextView epicLabel;
    private TextView legendLabel;
    private NoScroolGridView epicGrid;
    private NoScroolGridView rareGrid;
    private NoScroolGridView commonGrid;
    private NoScroolGridView legendGrid;
    private View rootView;

    @Override
    protected Object parseResponse(String response) {
        return parseCardBean(response);
    }

    @Override
    protected void bindData(Object data) {
        bindCardBean((CardDatabaseBean) data);
    }

    @Override
    protected View createContentView() {

        rootView = UiUtils.inflate(R.layout.fragment_database_info_layot2);
        // The views are looked up right after inflation so that bindCardBean can use them once
        // data arrives.
        bindViews();
        return rootView;
    }

    private void bindViews() {
        legendLabel = (TextView) rootView.findViewById(R.id.ll_card_chuanshuo);
        epicLabel = (TextView) rootView.findViewById(R.id.ll_card_shishi);
        rareLabel = (TextView) rootView.findViewById(R.id.ll_card_xiyou);
        commonLabel = (TextView) rootView.findViewById(R.id.ll_card_putong);

        legendGrid = (NoScroolGridView) rootView.findViewById(R.id.gv_chuanshuo);
        epicGrid = (NoScroolGridView) rootView.findViewById(R.id.gv_shishi);
        rareGrid = (NoScroolGridView) rootView.findViewById(R.id.gv_xiyou);
        commonGrid = (NoScroolGridView) rootView.findViewById(R.id.gv_putong);
    }

    @Override
    protected String getRequestUrl() {
        // Defaults to 0 when no extras were set, and Bundle.getInt also returns 0 when the key is
        // missing. Example: type 3 is substituted into CARD_LIST_URL through String.format.
        int type = 0;
        if (extras != null) {
            type = extras.getInt("card_database_type");
        }
        return String.format(ApiUrls.CARD_LIST_URL, type);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    protected CardDatabaseBean parseCardBean(String result) {
        return new Gson().fromJson(result, CardDatabaseBean.class);
    }

    protected void bindCardBean(CardDatabaseBean cardDatabaseBean) {
        // A null bean leaves every grid and label as it was.
        if (cardDatabaseBean != null) {
            // For each rarity, a null or empty list hides only that rarity's label and leaves its
            // grid without an adapter. Labels are only ever set to GONE here, never shown again.
            ArrayList<CardInfo> common_list = cardDatabaseBean.common_list;
            ArrayList<CardInfo> epic_list = cardDatabaseBean.epic_list;
            ArrayList<CardInfo> legend_list = cardDatabaseBean.legend_list;
            ArrayList<CardInfo> rare_list = cardDatabaseBean.rare_list;

            // 卡牌样式：1传说 2史诗 3稀有 4普通
            if (legend_list != null && !legend_list.isEmpty()) {
                CardListAdapter legendAdapter = new CardListAdapter(legend_list,
                        1, getActivity());
                legendGrid.setAdapter(legendAdapter);
            } else {
                legendLabel.setVisibility(View.GONE);
            }
            if (epic_list != null && !epic_list.isEmpty()) {
                CardListAdapter epicAdapter = new CardListAdapter(epic_list,
                        2, getActivity());
                epicGrid.setAdapter(epicAdapter);

            } else {
                epicLabel.setVisibility(View.GONE);
            }
            if (rare_list != null && !rare_list.isEmpty()) {
                CardListAdapter rareAdapter = new CardListAdapter(rare_list,
                        3, getActivity());
                rareGrid.setAdapter(rareAdapter);
            } else {
                rareLabel.setVisibility(View.GONE);
            }
            if (common_list != null && !common_list.isEmpty()) {
                CardListAdapter commonAdapter = new CardListAdapter(common_list,
                        4, getActivity());
                commonGrid.setAdapter(commonAdapter);
            } else {
                commonLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

}
