/*
 * Shows saved articles or videos in collect_article_item rows. The adapter is also the click
 * listener of every row's delete area: it reads the row position back from that view's tag and
 * reports it, with the item's id, to the DeleteListener.
 */
package com.zendalia.husngshi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.husngshi.mode.HjSaveArticleInfo;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.sellerex.clashroyale.gl.wx.R;

import java.util.List;

/**
 * One row per saved article or video: picture and name, and a delete area of the swipe list's
 * right width that a left swipe shows.
 */
public class SwipeArticleAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Told which row's delete area was tapped, with the saved id.
     */
    public interface DeleteListener {
        /**
         * position is the row's index at bind time, and id is the entry's getId value.
         */
        void onItemDeleted(int position, String id);
    }

    /**
     * Width in pixels given to each row's delete area.
     */
    private final int rightWidth;
    private final List<HjSaveArticleInfo> articles;
    /**
     * Used to inflate rows.
     */
    private final Context context;
    /**
     * Null until setOnDeleteListener is called; taps are ignored while it is null.
     */
    private DeleteListener listener;

    /**
     * The list is kept by reference; the caller changes it and calls notifyDataSetChanged.
     */
    public SwipeArticleAdapter(int rightWidth, List<HjSaveArticleInfo> articles, Context context) {
        this.rightWidth = rightWidth;
        this.articles = articles;
        this.context = context;
    }

    public void setOnDeleteListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.collect_article_item, null);
        }
        HjSaveArticleInfo info = articles.get(position);
        // The left part fills the row; the delete area lies past its right edge until swiped in.
        convertView.findViewById(R.id.rl_item_left).setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        View delete = convertView.findViewById(R.id.tv_item_delete);
        delete.setLayoutParams(new LinearLayout.LayoutParams(rightWidth,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // A recycled row may still be swiped open.
        convertView.scrollTo(0, 0);
        ((TextView) convertView.findViewById(R.id.tv_collect_title)).setText(info.getArticleName());
        ImageLoaderHelper.displayImage(info.image_url,
                (ImageView) convertView.findViewById(R.id.iv_collect_icon));
        // The position is stored boxed as an Integer and unboxed in onClick; rebinding a recycled
        // row overwrites it.
        delete.setTag(position);
        // Setting the same listener on every row needs no per-row object, since the tag tells the
        // rows apart.
        delete.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        // Guards against a tag left from before the list shrank: with three items, after one is
        // removed, a tap on a stale row tagged 2 is ignored.
        if (listener != null && position < articles.size()) {
            listener.onItemDeleted(position, articles.get(position).getId());
        }
    }
}
