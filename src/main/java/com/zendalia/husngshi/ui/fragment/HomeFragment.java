/*
 * Shows the home screen as a pull-to-refresh list of seven rows, each drawn by its own holder from
 * one HomepagInfo parsed by Gson. A top pull resets the article page to 1, drops most holders and
 * reloads. A bottom pull requests further article pages through DataLoader up to page 4, and after
 * that only schedules NoMoreDataTask. HomeHandler messages close the refresh indicator and pass a
 * ListInfo to showList, whose items the article row draws. A receiver registered on the first view
 * build and removed in onDestroy, together with the scroll callbacks, sends index broadcasts to
 * the MainActivity action.
 */
package com.zendalia.husngshi.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.CardInfo;
import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.mode.ListInfo;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.husngshi.content.net.DataLoader;
import com.zendalia.husngshi.ui.activity.CardDetailActivity;
import com.zendalia.husngshi.ui.activity.CardGroupDetailActivity;
import com.zendalia.husngshi.ui.activity.DetailActivity;
import com.zendalia.husngshi.ui.view.NoScroolGridView;
import com.zendalia.husngshi.ui.view.holder.BannerViewHolder;
import com.zendalia.husngshi.ui.view.holder.ClassicsCardGroupHolder;
import com.zendalia.husngshi.ui.view.holder.HomeButtonViewHolder;
import com.zendalia.husngshi.ui.view.holder.HomeRecVideoViewHolder;
import com.zendalia.husngshi.ui.view.holder.HotArticleViewHolder;
import com.zendalia.husngshi.ui.view.holder.RecCardGroupHolder;
import com.zendalia.husngshi.ui.view.holder.SubjectViewHolder;
import com.zendalia.husngshi.util.ApiUrls;
import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.ResourceUtils;
import com.sellerex.clashroyale.gl.wx.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 首页Fragment
 */
public class HomeFragment extends AbsNetFragment implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView> {
    public static final int VIEW_TYPE_BANNER = 1;
    public static final int VIEW_TYPE_CARD = 2;

    PullToRefreshListView refreshListView;
    private ListView listView;
    private HomeListAdapter listAdapter;
    private BannerViewHolder bannerHolder;
    private HomeRecVideoViewHolder recVideoHolder;
    private SubjectViewHolder subjectHolder;
    private HomeButtonViewHolder buttonHolder;
    /**
     * Action the HomeReceiver is registered for; onReceive checks it again before acting.
     */
    public static final String HOME_ACTION = "com.zendalia.husngshi.ui.fragment.HomeFragment";
    /**
     * Article items handed to the holder at position 6. They are filled from
     * homepageInfo.article_list when page is 1, or replaced by showList for later pages, and
     * cleared right after each hand-off in getView.
     */
    private ArrayList<HomepagInfo.HjItemInfo> articleItems;
    private HotArticleViewHolder hotArticleHolder;
    /**
     * Starts as an empty object so getView can read its fields before the first response arrives;
     * showHomepage replaces it only with a non-null result.
     */
    private HomepagInfo homepageInfo = new HomepagInfo();
    HomeHandler handler;
    private RecCardGroupHolder recCardGroupHolder;
    private ClassicsCardGroupHolder classicsCardGroupHolder;
    private NoScroolGridView gridView;
    private ArrayList<HomepagInfo.HjItemInfo> gridItems;
    private HomeReceiver homeReceiver;
    /*热门文章当前加载的页码*/
    private int page = 1;


    /**
     * bindData casts its argument back to HomepagInfo, so this method and bindData must stay
     * paired to the same type.
     */
    @Override
    protected Object parseResponse(String response) {
        return parseHomepage(response);
    }

    @Override
    protected void bindData(Object data) {
        showHomepage((HomepagInfo) data);
    }

    /**
     * Builds the list only once: later calls find refreshListView set and return the same view, so
     * the adapter, handler, articleItems and receiver registration are set up only by the first
     * build. Any exception during that build yields an empty TextView as the content instead.
     */
    @Override
    protected View createContentView() {
        View result;
        try {
            if (refreshListView == null) {
                refreshListView = new PullToRefreshListView(MyApplication.getAppContext());
                // Mode.BOTH sends both top and bottom pulls to onRefresh, which tells them apart
                // by getCurrentMode.
                refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                refreshListView.setOnRefreshListener(this);
                refreshListView.getRefreshableView();

                listAdapter = new HomeListAdapter();
                listView = refreshListView.getRefreshableView();
                // No dividers and a transparent selector, so the rows drawn by the holders sit
                // flush with no press highlight.
                listView.setDividerHeight(0);
                listView.setSelector(android.R.color.transparent);
                listView.setBackgroundColor(ResourceUtils.getColor(R.color.home_color_bg));
                // Created once and kept across later calls; it holds the fragment only through a
                // weak reference.
                if (handler == null) {
                    handler = new HomeHandler(this);
                }
                // Must exist before getView reaches the article row, which fills and clears this
                // list.
                articleItems = new ArrayList<>();
                // Registered on the application context, so it stays registered beyond the view's
                // life and is released only in onDestroy.
                registerHomeReceiver();
                listView.setVerticalScrollBarEnabled(false);
                refreshListView.setAdapter(listAdapter);
                refreshListView.setOnScrollListener(this);
            }
            result = refreshListView;
        } catch (Exception e) {
            result = new TextView(MyApplication.getAppContext());
        }
        return result;
    }

    /**
     * Reuses an existing receiver object but registers it on every call. createContentView calls
     * it only inside its one-time build block, so there is one registration for onDestroy to undo.
     */
    private void registerHomeReceiver() {
        if (homeReceiver == null) {
            homeReceiver = new HomeReceiver(this);
        }
        IntentFilter filter = new IntentFilter(HOME_ACTION);
        MyApplication.getAppContext().registerReceiver(homeReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Nulling the field after unregistering keeps a repeated onDestroy from unregistering
        // again, which Android rejects with IllegalArgumentException.
        if (homeReceiver != null) {
            MyApplication.getAppContext().unregisterReceiver(homeReceiver);
            homeReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }


    /**
     * 显示分页加载到的热门文章,没有数据时延迟处理
     */
    public void showList(ListInfo listInfo) {
        // Replaces the article buffer with this page's items instead of appending to it, then
        // redraws; the article row hands them to its holder with the current page number. A null
        // ListInfo, a null list or an empty list all go to retryLater instead.
        if (null != listInfo) {
            ArrayList<HomepagInfo.HjItemInfo> items = listInfo.list;
            if (null != items && !items.isEmpty()) {
                articleItems.clear();
                articleItems.addAll(items);
                listAdapter.notifyDataSetChanged();
            } else {
                retryLater();
            }
        } else {
            retryLater();
        }

    }

    /**
     * 1秒后执行没有更多数据时的处理
     */
    public void retryLater() {
        // Each call posts a new task, so repeated bottom pulls past page 4 queue one task per
        // pull.
        ResourceUtils.postDelayed(new NoMoreDataTask(this), 1000);
    }

    /**
     * Opens the screen chosen by redirect_type and returns early when the item or the activity is
     * missing. Types 1 and 5 both open DetailActivity with title, mtime and redirect_val as id,
     * and differ only in setType 0 versus 1. Type 504 passes redirect_val as both article_url and
     * id, with is_url "1". Type 602 opens CardDetailActivity with a CardInfo built from id and
     * title. Any other value opens nothing.
     */
    private void openItem(HomepagInfo.HjItemInfo hj_item) {
        Activity activity = getActivity();
        if (null == hj_item || null == activity) {
            return;
        }
        HjSaveArticleInfo sarticleInfo = new HjSaveArticleInfo();
        switch (hj_item.redirect_type) {
            case 1:
                if (null == activity) {
                    return;
                }
                Intent intent = new Intent(activity, DetailActivity.class);
                sarticleInfo.setArticleName(hj_item.title);
                sarticleInfo.setCtime(hj_item.mtime);
                sarticleInfo.setType(0);
                sarticleInfo.setFrom("1");
                sarticleInfo.setId(hj_item.redirect_val);
                intent.putExtra("info", sarticleInfo);
                activity.startActivity(intent);
                break;
            case 5:
                if (null == activity) {
                    return;
                }
                Intent intentTuWen = new Intent(activity, DetailActivity.class);
                sarticleInfo.setArticleName(hj_item.title);
                sarticleInfo.setCtime(hj_item.mtime);
                sarticleInfo.setType(1);
                sarticleInfo.setFrom("1");
                sarticleInfo.setId(hj_item.redirect_val);
                intentTuWen.putExtra("info", sarticleInfo);
                activity.startActivity(intentTuWen);
                break;
            case 504:
                Intent urlIntent = new Intent(activity, DetailActivity.class);
                sarticleInfo.setArticleName(hj_item.title);
                sarticleInfo.setArticle_url(hj_item.redirect_val);
                sarticleInfo.setFrom("1");
                sarticleInfo.setType(0);
                sarticleInfo.setId(hj_item.redirect_val);
                sarticleInfo.setIs_url("1");
                urlIntent.putExtra("info", sarticleInfo);
                activity.startActivity(urlIntent);
                break;
            case 602:
                // Besides the null check, this case also skips an activity that is finishing.
                if (null == activity || activity.isFinishing()) {
                    return;
                }
                Intent cardIntent = new Intent(activity, CardDetailActivity.class);
                CardInfo cardInfo = new CardInfo();
                cardInfo.id = hj_item.id;
                cardInfo.name = hj_item.title;
                cardIntent.putExtra("card_info", cardInfo);
                activity.startActivity(cardIntent);
        }
    }

    @Override
    protected String getRequestUrl() {
        // format gets no arguments, so CHANNEL_HOME_URL must hold no specifier that needs one, and
        // a literal percent sign must be written as %%.
        return String.format(ApiUrls.CHANNEL_HOME_URL);
    }

    @Override
    protected void onReattach() {
        // Acts only once createContentView has built the list; a reattach before that does
        // nothing.
        if (refreshListView != null) {
            refreshListView.autoRefresh();
        }
    }

    /**
     * Gson maps JSON fields onto HomepagInfo by field name. An empty response gives null, which
     * showHomepage ignores; malformed JSON throws JsonSyntaxException, which is not caught here.
     */
    protected HomepagInfo parseHomepage(String response) {
        HomepagInfo hpfd;
        Gson gson = new Gson();
        hpfd = gson.fromJson(response, HomepagInfo.class);
        return hpfd;
    }

    /**
     * Swapping the whole object and notifying makes getView redraw all seven rows from it.
     * Existing holders receive the new lists through setData, except buttonHolder, whose
     * card_types are fixed when it is constructed.
     */
    protected void showHomepage(HomepagInfo hpfd) {
        if (hpfd != null) {
            homepageInfo = hpfd;
            listAdapter.notifyDataSetChanged();
            refreshListView.onRefreshComplete();
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only a top pull with the header enabled counts as a full refresh. Any other pull,
        // including a top pull while the header is disabled, falls into the paging branch.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START && refreshListView.isHeaderEnabled()) {
            // Back to page 1, so the article row reloads its items from homepageInfo.article_list.
            page = 1;
            /*头部刷新时,将HeaderView的子View清空*/
            bannerHolder = null;
            // Dropping these holders makes getView build fresh ones on the next pass, which is how
            // buttonHolder picks up new card_types. classicsCardGroupHolder is kept and only
            // receives new data through setData.
            buttonHolder = null;
            recCardGroupHolder = null;
            recVideoHolder = null;
            subjectHolder = null;
            hotArticleHolder = null;
            reload();
        } else {
            // Each bottom pull advances the page even when no request follows, so past page 4 the
            // counter keeps rising until a top pull resets it. Example: the first pull from page 1
            // requests page 2 at 10 items per page, and the fourth pull reaches page 5 and only
            // calls retryLater.
            page++;
            if (page <= 4) {
                // BOX_ARTICLE_LIST_URL takes the page number first and the page size second.
                String url = String.format(ApiUrls.BOX_ARTICLE_LIST_URL, page, 10);
                DataLoader loader = new DataLoader(MyApplication.getAppContext(), url, new HomeDataCallback(this));
                loader.load();
            } else {
                retryLater();
            }
        }
    }

    /**
     * Static and holding the fragment only weakly, so queued messages do not keep the fragment
     * alive; a message that arrives after the fragment is collected is dropped.
     */
    public static class HomeHandler extends Handler {
        private WeakReference<HomeFragment> fragmentRef;

        public HomeHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeFragment fragment = fragmentRef.get();
            if (null != fragment) {
                // Every message closes the refresh indicator first; what values other than 1 and 2
                // do nothing more.
                fragment.refreshListView.onRefreshComplete();
                switch (msg.what) {
                    case 1:
                        // Message 1 must carry a ListInfo in obj; a null obj reaches showList and
                        // ends in retryLater.
                        ListInfo listInfo = (ListInfo) msg.obj;
                        fragment.showList(listInfo);
                        break;
                    case 2:
                        fragment.retryLater();
                        break;
                }
            }

        }
    }

    /**
     * A non-static inner adapter, so it reads the fragment's holders, homepageInfo, page and
     * articleItems directly and calls openItem on clicks. It is also the click listener handed to
     * the banner, recommended card group and hot article holders.
     */
    public class HomeListAdapter extends BaseAdapter implements ListAdapter, BannerViewHolder.OnBannerViewClickListener, HotArticleViewHolder.OnHotArticleClickListener, RecCardGroupHolder.OnRecCardGroupClick {

        @Override
        public int getCount() {

            // Seven rows, matching the seven view types and the getView cases 0 to 6.
            int count = 7;
            PrefsUtils.getInt("is_card_group", 0);
            return count;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        // One view type per row, so the list hands each row back its own holder's view.
        @Override
        public int getViewTypeCount() {
            return 7;
        }

        /**
         * Each position is its own type, and the value must stay below getViewTypeCount, so adding
         * a row means raising both counts.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * convertView is ignored. Each row returns the view of its holder, which is created on
         * first use and kept until a top pull clears it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View view;
            switch (position) {
                case 0:
                    if (bannerHolder == null) {
                        bannerHolder = new BannerViewHolder(this);
                    }
                    view = bannerHolder.setData(homepageInfo.banner_list);
                    break;
                case 1:
                    if (buttonHolder == null) {
                        // card_types is read only here, so this holder keeps its first data until
                        // onRefresh nulls it.
                        buttonHolder = new HomeButtonViewHolder(getActivity(), homepageInfo.card_types);
                    }
                    view = buttonHolder.getButtonView();
                    break;
                case 2:
                    if (recCardGroupHolder == null) {
                        recCardGroupHolder = new RecCardGroupHolder(this);
                    }
                    view = recCardGroupHolder.setData(homepageInfo.rec_card_group);
                    break;
                case 3:
                    if (classicsCardGroupHolder == null) {
                        classicsCardGroupHolder = new ClassicsCardGroupHolder();
                    }
                    // Unlike the other holders, this one also needs the fragment manager along
                    // with classic_group_list.
                    view = classicsCardGroupHolder.setData(homepageInfo.classic_group_list, getFragmentManager());
                    break;
                case 4:
                    if (recVideoHolder == null) {
                        recVideoHolder = new HomeRecVideoViewHolder(getActivity());
                    }
                    view = recVideoHolder.setData(homepageInfo.recvideo_list);
                    break;
                case 5:
                    if (subjectHolder == null) {
                        subjectHolder = new SubjectViewHolder(getActivity());
                    }
                    view = subjectHolder.setData(homepageInfo.album_info);
                    break;
                case 6:
                    if (hotArticleHolder == null) {
                        hotArticleHolder = new HotArticleViewHolder(this, getActivity());
                    }
                    /*第一次加载时,用首页数据中的文章列表替换当前数据*/
                    if (page == 1) {
                        // Page 1 means homepage data, so the homepage article list replaces
                        // whatever showList left in the buffer.
                        articleItems.clear();
                        articleItems.addAll(homepageInfo.article_list);
                    }
                    // The holder gets the buffer and the current page. Because the buffer is
                    // cleared right after, a later redraw of this row at a page above 1 passes an
                    // empty list unless showList has refilled it.
                    view = hotArticleHolder.setData(articleItems, page);
                    articleItems.clear();
                    break;
                default:
                    // Fallback for positions outside 0 to 6, which getCount keeps from being
                    // requested.
                    view = new TextView(MyApplication.getAppContext());
                    break;
            }
            return view;
        }

        @Override
        public void OnBannerViewClick(HomepagInfo.HjItemInfo item) {
            openItem(item);
        }

        @Override
        public void OnRecCaredViewClick(CardInfoGroup cardGroup) {
            Activity activity = getActivity();
            if (null != activity) {
                Intent intent = new Intent(activity, CardGroupDetailActivity.class);
                // detail_id is filled from the numeric id before the group is passed on. Example:
                // id 42 becomes "42".
                cardGroup.detail_id = String.valueOf(cardGroup.id);
                intent.putExtra("card_group_info", cardGroup);
                activity.startActivity(intent);
            }
        }

        @Override
        public void OnHotItemClick(HomepagInfo.HjItemInfo item, int positon) {
            // The clicked item is changed in place: type is set to 0 before the item goes to
            // DetailActivity.open with "3" and the clicked position.
            item.type = 0;
            DetailActivity.open(getActivity(), item, "3", positon);
        }
    }

    /**
     * Static and holding the fragment weakly, like HomeHandler. It acts only for HOME_ACTION, and
     * only while the fragment still exists.
     */
    public static class HomeReceiver extends BroadcastReceiver {

        private WeakReference<HomeFragment> fragmentRef;

        public HomeReceiver(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(HOME_ACTION)) {
                HomeFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    // Jumps the list to position 1, then broadcasts index 4 to the MainActivity
                    // action.
                    fragment.refreshListView.getRefreshableView().setSelection(1);
                    Intent mainIntent = new Intent();
                    mainIntent.setAction("com.zendalia.husngshi.ui.activity.MainActivity");
                    mainIntent.putExtra("index", 4);
                    MyApplication.getAppContext().sendBroadcast(mainIntent);
                }

            }
        }

    }

    /**
     * Acts only when scrolling stops. It broadcasts index 3 when the hot article holder exists,
     * the first visible position is 7 and the holder's list has more than 10 entries.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // The holder is null before the article row is first drawn and after a top pull,
                // so nothing is sent in those states.
                if (hotArticleHolder == null) {
                    return;
                }
                if (refreshListView.getRefreshableView().getFirstVisiblePosition() == 7) {
                    if (hotArticleHolder.mListView.getCount() > 10) {
                        Intent intent = new Intent();
                        intent.setAction("com.zendalia.husngshi.ui.activity.MainActivity");
                        intent.putExtra("index", 3);
                        MyApplication.getAppContext().sendBroadcast(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every scroll update, so while the first visible item is 0 it broadcasts index 4
     * repeatedly. At first visible item 7 it broadcasts index 3 when both the holder's list and
     * the total item count exceed 10; that check needs the article holder, so it stops early when
     * the holder is null.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            Intent intent = new Intent();
            intent.setAction("com.zendalia.husngshi.ui.activity.MainActivity");
            intent.putExtra("index", 4);
            MyApplication.getAppContext().sendBroadcast(intent);
        }
        if (hotArticleHolder == null) {
            return;
        }
        if (firstVisibleItem == 7) {
            if (hotArticleHolder.mListView.getCount() > 10 && totalItemCount > 10) {
                Intent intent = new Intent();
                intent.setAction("com.zendalia.husngshi.ui.activity.MainActivity");
                intent.putExtra("index", 3);
                MyApplication.getAppContext().sendBroadcast(intent);
            }

        }

    }
}
