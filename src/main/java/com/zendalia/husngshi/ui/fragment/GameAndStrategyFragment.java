/*
 * Shows two paged, pull-to-refresh grids of recommended entries, a game tab and a strategy tab,
 * fed by one network fetch at a time through AbsNetFragment. getRequestUrl builds the URL from the
 * active tab and that tab's page counter. The JSON answer goes through parseRecommend, which
 * parses it with Gson and makes the tab buttons clickable again, and then into showRecommend.
 * showRecommend sets visibility, may switch tabs and fetch again, and hands the items to
 * loadItems. Pulls and tab clicks disable both tab buttons and call reload, so isStrategyTab, the
 * page counters and the loaded flags must already hold the target state when reload runs.
 */
package com.zendalia.husngshi.ui.fragment;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.GameInfoBean;
import com.zendalia.husngshi.mode.GameRecommendBean;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase.Mode;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshGridView;
import com.zendalia.husngshi.ui.adapter.GameRecommendAdapter;
import com.zendalia.husngshi.ui.view.TitleBar;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.AppConfig;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class GameAndStrategyFragment extends AbsNetFragment implements OnClickListener {
   private View rootView;
   private FrameLayout loadingLayout;
   PullToRefreshGridView strategyGridView;
   PullToRefreshGridView gameGridView;
   Button gameButton;
   private LinearLayout changeButtonLayout;
   Button strategyButton;
   private FrameLayout gameLayout;
   private FrameLayout strategyLayout;
   private ArrayList<GameInfoBean> gameList;
   private ArrayList<GameInfoBean> strategyList;
   GameRecommendAdapter gameAdapter;
   GameRecommendAdapter strategyAdapter;
   /**
    * Each tab has its own page counter, which is sent in the request URL. A pull from the end adds
    * one, and a pull from the start sets it back to MODE_FIRST, which loadItems treats as a reset
    * of that tab's list.
    */
   private int gamePage = 1;
   private int strategyPage = 1;
   /**
    * Selects the tab that getRequestUrl, showRecommend and onReattach act on. It must name the
    * target tab before any reload.
    */
   private boolean isStrategyTab = false;
   /**
    * Set once a tab's items have been shown, so a later click on that tab only swaps the visible
    * layouts instead of fetching again. showRecommend clears both flags when it switches tabs on
    * its own.
    */
   private boolean gameLoaded = false;
   private boolean strategyLoaded = false;
   /**
    * MODE_FIRST also serves as the first page number: loadItems compares the page against it, and
    * a pull from the start writes it back into the counter.
    */
   private final int MODE_FIRST = 1;
   private final int MODE_NEXT = 2;
   
   @Override
   protected Object parseResponse(String jsonStr) {
      return parseRecommend(jsonStr);
   }

   @Override
   protected void bindData(Object response) {
      showRecommend((GameRecommendBean) response);
   }

   @Override
   protected View createContentView() {
      // If inflating or wiring the views throws, an empty TextView becomes the content instead of
      // the layout.
      try {
         rootView = View.inflate(MyApplication.getAppContext(),
               R.layout.fragment_recommed_layout, null);
         initViews();
         initTitleBar();
      } catch (Exception e) {
         return new TextView(MyApplication.getAppContext());
      }
      return rootView;
   }

   private void initViews() {
      loadingLayout = (FrameLayout) rootView
            .findViewById(R.id.recommend_loading);
      gameLayout = (FrameLayout) rootView.findViewById(R.id.fl_game_layout);
      strategyLayout = (FrameLayout) rootView
            .findViewById(R.id.fl_strategy_layout);
      changeButtonLayout = (LinearLayout) rootView
            .findViewById(R.id.ll_recommend_change_button);
      gameButton = (Button) rootView.findViewById(R.id.btn_game_reccommed);
      strategyButton = (Button) rootView
            .findViewById(R.id.btn_strategy_recommend);
      gameButton.setOnClickListener(this);
      strategyButton.setOnClickListener(this);
      gameGridView = (PullToRefreshGridView) rootView
            .findViewById(R.id.gv_game_recommend_);
      gameList = new ArrayList<GameInfoBean>();
        // Both ends can be pulled. onPullRefresh reloads page one on a pull from the start and
        // fetches the next page on a pull from the end.
        gameGridView.setMode(Mode.BOTH);
        gameGridView.getRefreshableView().setSelector(android.R.color.transparent);
        // The adapter holds the same list object that loadItems clears and fills, so
        // notifyDataSetChanged is enough to redraw the grid.
        gameAdapter = new GameRecommendAdapter(getActivity(), gameList);
      gameGridView.setOnRefreshListener(new GameRefreshListener(this));
      gameGridView.setAdapter(gameAdapter);

      strategyGridView = (PullToRefreshGridView) rootView
            .findViewById(R.id.gv_strategy_recommend_);
      strategyGridView.getRefreshableView().setSelector(
            android.R.color.transparent);
      strategyList = new ArrayList<GameInfoBean>();
      strategyAdapter = new GameRecommendAdapter(getActivity(), strategyList);
      strategyGridView.setMode(Mode.BOTH);
      strategyGridView.setOnRefreshListener(new StrategyRefreshListener(this));
      strategyGridView.setAdapter(strategyAdapter);
   }

   private void initTitleBar() {
      FragmentActivity activity = getActivity();
      if (activity != null) {
         TitleBar titleBar = new TitleBar(activity);
         titleBar.setCenterText("\u6e38\u620f\u63a8\u8350", new GameTitleClickListener(this, activity));
      }
   }

   @Override
   protected boolean isLazyLoad() {
      return true;
   }

   @Override
   public void onResume() {
      super.onResume();
      // The title bar is built again on each resume unless AppConfig.hideTitleBar is set.
      if(!AppConfig.hideTitleBar){
      initTitleBar();
      }
   }
   @Override
   protected String getRequestUrl() {
      // Both tabs use the same URL template. Only the page counter and the last argument differ: 2
      // for strategy, 1 for game. For example, the strategy tab on page 3 formats the template
      // with 3, 30, 2.
      if (isStrategyTab) {
         return String.format(ApiUrls.RECOMMEND_GAME_LIST_URL, strategyPage, 30, 2);
      } else {
         return String.format(ApiUrls.RECOMMEND_GAME_LIST_URL, gamePage, 30, 1);
      }
   }

   protected GameRecommendBean parseRecommend(String jsonStr) {
      // A response has arrived, so the tab buttons disabled by onClick and onPullRefresh are
      // enabled again. This happens before the JSON is parsed, so the buttons are enabled even if
      // parsing throws.
      gameButton.setClickable(true);
      strategyButton.setClickable(true);
      Gson gson = new Gson();
      return gson.fromJson(jsonStr, GameRecommendBean.class);
   }

   protected void showRecommend(GameRecommendBean recommend) {
      if (recommend != null) {
         // The tab switch bar is shown only when both counts are positive. In that case the active
         // tab's button gets a white background and the other button gets the recommend_button
         // color.
         if(recommend.getTotal_cnt()<=0||recommend.getTotal_other()<=0){
            changeButtonLayout.setVisibility(View.GONE);
         }
         if(recommend.getTotal_cnt()>0&&recommend.getTotal_other()>0){
            changeButtonLayout.setVisibility(View.VISIBLE);
            if (isStrategyTab) {
               gameButton.setBackgroundColor(ResourceUtils
                     .getColor(R.color.recommend_button));
               strategyButton.setBackgroundColor(Color.WHITE);
               strategyButton.setTextColor(ResourceUtils.getColor(R.color.title));
               gameButton.setTextColor(ResourceUtils.getColor(R.color.black));
            } else {
               gameButton.setBackgroundColor(Color.WHITE);
               strategyButton.setBackgroundColor(ResourceUtils
                     .getColor(R.color.recommend_button));
               gameButton.setTextColor(ResourceUtils.getColor(R.color.title));
               strategyButton.setTextColor(ResourceUtils.getColor(R.color.black));
            }
         }
         // This handles an active tab that reports no items. If the other side has none either,
         // both grids are hidden and setLoading(true) takes over. If the other side has some, the
         // fragment flips to that tab, clears both loaded flags and fetches again. Example: on the
         // game tab with total_cnt 0 and total_other 12, isStrategyTab becomes true and reload
         // requests the strategy URL with strategyPage.
         if(isStrategyTab){
            if (recommend.getTotal_cnt() <= 0 && recommend.getTotal_other() <= 0) {
               strategyLayout.setVisibility(View.GONE);
               gameLayout.setVisibility(View.GONE);
               setLoading(true);
               return;
            }else if (recommend.getTotal_cnt() <= 0 && recommend.getTotal_other() > 0&& isStrategyTab){
               isStrategyTab=false;
               changeButtonLayout.setVisibility(View.GONE);
               strategyLoaded = false;
               gameLoaded = false;
               reload();
               return;
            }
         }else{
            if (recommend.getTotal_cnt() <= 0 && recommend.getTotal_other() <= 0) {
               gameLayout.setVisibility(View.GONE);
               strategyLayout.setVisibility(View.GONE);
               setLoading(true);
               return;
            }else if (recommend.getTotal_cnt() <= 0 && recommend.getTotal_other() > 0&&!isStrategyTab){
               isStrategyTab=true;
               strategyLoaded = false;
               gameLoaded = false;
               reload();
               return;
            }
         }
         // Reaching this point means the active tab has items. Its layout replaces the other tab's
         // layout and the loading layer, and loadItems merges in its page.
         if (isStrategyTab) {
            strategyLayout.setVisibility(View.VISIBLE);
            gameLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            loadItems(recommend, strategyGridView, strategyList,
                  strategyAdapter, strategyPage);
            strategyLoaded = true;
         } else {
            gameLayout.setVisibility(View.VISIBLE);
            strategyLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            loadItems(recommend, gameGridView, gameList, gameAdapter, gamePage);
            gameLoaded = true;
         }
      } else {
         // A null parse result only ends the active grid's refresh animation. The lists and the
         // visibility stay as they were.
         if (isStrategyTab) {
            strategyGridView.onRefreshComplete();
         } else {
            gameGridView.onRefreshComplete();
         }
      }
   }

   /**
    * Merges one fetched page into a tab's backing list. A has_more of zero or below disables the
    * footer, which sends later pulls from the end into the delayed retry path of onPullRefresh.
    * Page 1 (MODE_FIRST) first empties the list and adapter.views; page 2 or later is appended. A
    * null or empty page goes to setLoading(true) without adding anything. The grid's refresh is
    * completed at the end in every case.
    */
   private void loadItems(GameRecommendBean recommend,
         PullToRefreshGridView gridView, ArrayList<GameInfoBean> mLists,
         GameRecommendAdapter adapter, int pageNum) {
      ArrayList<GameInfoBean> list = recommend.getList();

      if (recommend.getHas_more() <= 0) {
         gridView.setFooterEnabled(false);
      }
         if (pageNum == MODE_FIRST) {
         mLists.clear();
         if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.views.clear();
         }
      }
      if (list != null && !list.isEmpty()) {
         mLists.addAll(list);
         adapter.notifyDataSetChanged();
      } else {
         setLoading(true);
      }
      gridView.onRefreshComplete();
   }

   @Override
   protected void onReattach() {
      // On reattach, only the active tab's grid is told to autoRefresh.
      if (isStrategyTab) {
         strategyGridView.autoRefresh();
      } else {
         gameGridView.autoRefresh();
      }
   }

   @Override
   public void onClick(View v) {
      // Each tab button restyles both buttons at once. It then either shows the cached grid or, if
      // that tab has never loaded, shows the loading layer and fetches using the tab's current
      // page counter.
      switch (v.getId()) {
      case R.id.btn_game_reccommed:
         isStrategyTab = false;
         gameButton.setBackgroundColor(Color.WHITE);
         strategyButton.setBackgroundColor(ResourceUtils
               .getColor(R.color.recommend_button));
         gameButton.setTextColor(ResourceUtils.getColor(R.color.title));
         strategyButton.setTextColor(ResourceUtils.getColor(R.color.black));
         if (gameLoaded) {
            gameLayout.setVisibility(View.VISIBLE);
            strategyLayout.setVisibility(View.GONE);
         } else {
            // the tabs wait for this answer, as on a pull (parseRecommend turns them back on)
            gameButton.setClickable(false);
            strategyButton.setClickable(false);
            showLoading();
            reload();
         }
         break;
      case R.id.btn_strategy_recommend:
         isStrategyTab = true;
         gameButton.setBackgroundColor(ResourceUtils
               .getColor(R.color.recommend_button));
         strategyButton.setBackgroundColor(Color.WHITE);
         strategyButton.setTextColor(ResourceUtils.getColor(R.color.title));
         gameButton.setTextColor(ResourceUtils.getColor(R.color.black));
         if (strategyLoaded) {
            strategyLayout.setVisibility(View.VISIBLE);
            gameLayout.setVisibility(View.GONE);
         } else {
            gameButton.setClickable(false);
            strategyButton.setClickable(false);
            showLoading();
            reload();
         }
         break;
      }
   }

   /**
    * Hides both grids behind the loading layer until showRecommend picks one of them.
    */
   private void showLoading() {
      loadingLayout.setVisibility(View.VISIBLE);
      gameLayout.setVisibility(View.GONE);
      strategyLayout.setVisibility(View.GONE);
   }
   /**
    * Handles a pull on either grid. The caller passes the pulled view along with the grid and
    * adapter of the same tab. Both tab buttons are disabled first so the tab cannot change before
    * a response arrives and parseRecommend enables them again.
    */
   final void onPullRefresh(PullToRefreshBase<GridView> refreshView,
         final PullToRefreshGridView gridView, GameRecommendAdapter adapter) {
      gameButton.setClickable(false);
      strategyButton.setClickable(false);
      // For a pull from the end with the footer still enabled, the active tab's page goes up by
      // one and the next page is fetched, so gamePage 2 becomes 3. If loadItems has disabled the
      // footer, nothing is fetched: a RetryRefreshRunnable is posted to run after 1000 ms and the
      // tabs are enabled again at once.
      if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
         if (refreshView.isFooterEnabled()) {
            if (isStrategyTab) {
               strategyPage++;
            } else {
               gamePage++;
            }
            reload();

         } else {
            ResourceUtils.postDelayed(new RetryRefreshRunnable(this, gridView),1000);
            gameButton.setClickable(true);
            strategyButton.setClickable(true);
         }
      } else {
            // a pull from the start is refused while items are still downloading
            if (adapter.names.size() > 0) {
                ToastUtils.show(MyApplication.getAppContext(),
                        "\u6b63\u5728\u4e0b\u8f7d,\u8bf7\u7a0d\u540e\u5237\u65b0!");
                ResourceUtils.postDelayed(new DownloadWaitRunnable(this, gridView),1000);

         } else {
            // A pull from the start resets the active page to 1 and re-enables the footer, so
            // paging can resume after a last page. If the header is disabled, it only ends the
            // refresh.
            if (refreshView.isHeaderEnabled()) {
               if (isStrategyTab) {
                  strategyPage = MODE_FIRST;
               } else {
                  gamePage = MODE_FIRST;
               }
               gridView.setFooterEnabled(true);
               reload();
            } else {
               gameButton.setClickable(true);
               strategyButton.setClickable(true);
               gridView.onRefreshComplete();
            }
            // Moves the grid to position 1 after a pull from the start that was not refused.
            refreshView.getRefreshableView().setSelection(1);
         }
      }
   }

}
