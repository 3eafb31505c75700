/*
 * Shows a paged, pull-to-refresh image grid for one apk_type_id and tag taken from the arguments
 * bundle, which setExtras must supply before createContentView runs. Each request asks for
 * PAGE_SIZE items of the current page. Gson parses the reply into ImgListBean, and showImgList
 * clears the items on page 1 and appends them on later pages. has_more decides whether bottom
 * pulls load the next page, while a top pull resets to page 1 and re-enables the footer.
 */
package com.zendalia.husngshi.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.mode.ImgListBean;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.husngshi.pulltorefresh.library.PullToRefreshGridView;
import com.zendalia.husngshi.ui.adapter.ImageListAdapter;
import com.zendalia.husngshi.util.ApiUrls;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.ArrayList;

public class ImgListFragment extends AbsNetFragment implements PullToRefreshBase.OnRefreshListener<GridView> {
    private PullToRefreshGridView refreshView;
    private GridView gridView;
    private ImageListAdapter imgAdapter;
    private static final int PAGE_SIZE = 12;
    private int page = 1;
    /**
     * False until a response says otherwise; it controls whether a bottom pull advances the page.
     */
    private boolean hasMore = false;
    ArrayList<ImgListBean.ImgItme> imgItems;
    private Bundle arguments;
    private HomepagInfo.HjItemInfo item;
    private String tag;
    private String apkTypeId;
    private View rootView;

    @Override
    protected Object parseResponse(String result) {
        return parseImgList(result);
    }

    @Override
    protected void bindData(Object data) {
        showImgList((ImgListBean) data);
    }

    @Override
    protected View createContentView() {
        View result;
       try {
           rootView = View.inflate(MyApplication.getAppContext(),R.layout.imglist_fragment_layout,null);
           if (arguments != null) {
               item = (HomepagInfo.HjItemInfo) arguments.getSerializable("6");
               tag = arguments.getString("tag");
               apkTypeId = arguments.getString("apk_type_id");
           }
           // Without an apk type id the grid is never wired, so refreshView and imgAdapter stay
           // null and showImgList returns early for every response.
           if (!TextUtils.isEmpty(apkTypeId)) {
               initGrid();
           }
           result = rootView;
       } catch (Exception e){
           result = new TextView(MyApplication.getAppContext());
       }

        return result;
    }

    private void initGrid() {
        refreshView = (PullToRefreshGridView) rootView.findViewById(R.id.img_gridview);
        refreshView.setOnRefreshListener(this);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView = refreshView.getRefreshableView();
        imgItems = new ArrayList<>();
        // imgItems is passed to the adapter; showImgList changes imgItems and then calls
        // notifyDataSetChanged.
        imgAdapter = new ImageListAdapter(imgItems);
        gridView.setAdapter(imgAdapter);
        gridView.setOnItemClickListener(new ImgItemClickListener(this));
    }

    @Override
    protected String getRequestUrl() {
        // Uses the current page, so reload after page++ fetches the next page. For example, page 2
        // gives the arguments apkTypeId, tag, 2, 12.
        String url = String.format(ApiUrls.APK_ARTICLE_LIST_URL, apkTypeId, tag, page, PAGE_SIZE);
        return url;
    }

    protected ImgListBean parseImgList(String result) {
        ImgListBean hpfd;
        Gson gson = new Gson();
        hpfd = gson.fromJson(result, ImgListBean.class);
        return hpfd;
    }

    protected void showImgList(ImgListBean result) {
        // Stops here when initGrid never ran, so a response has no grid to fill.
        if (refreshView == null || imgAdapter == null) {
            return;
        }
        if (result != null) {
            // has_more above 0 means more pages exist; 0 or less disables the footer so bottom
            // pulls stop loading.
            hasMore = (result.getHas_more() > 0);
            if (!hasMore) {
                refreshView.setFooterEnabled(false);
            }
            // Page 1 comes from the first load or a top pull, so old items are dropped before the
            // new ones go in.
            if (page == 1) {
                imgItems.clear();
            }
            if (result.getList() != null && result.getList().size() !=0) {
                imgItems.addAll(result.getList());
                imgAdapter.notifyDataSetChanged();
                refreshView.onRefreshComplete();
            } else {
                // A missing or empty list adds nothing; setLoading(true) runs before the indicator
                // closes.
                setLoading(true);
                refreshView.onRefreshComplete();
            }
        } else {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void setLoading(boolean show) {
        super.setLoading(show);
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // The parameter shadows the field, hence this.refreshView for calls on the fragment's own
        // view. A bottom pull loads the next page only when the footer is enabled and hasMore is
        // true; otherwise it just closes the indicator.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            if(refreshView.isFooterEnabled()){
                //进行加载更多处理
                if (hasMore) {
                    page++;
                    reload();
                } else {
                    this.refreshView.onRefreshComplete();
                }
            }else{
                this.refreshView.onRefreshComplete();
            }
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            if(refreshView.isHeaderEnabled()){
                // Re-enables the footer that showImgList turned off when the last page arrived,
                // since page 1 starts the paging over.
                if (!hasMore) {
                    this.refreshView.setFooterEnabled(true);
                }
                page = 1;
                reload();
            }else{
                this.refreshView.onRefreshComplete();
            }
        }
    }

    @Override
    public void setExtras(Bundle arguments) {
        // Only stores the bundle; createContentView reads the item, tag and apk type id from it.
        this.arguments = arguments;
    }

}
