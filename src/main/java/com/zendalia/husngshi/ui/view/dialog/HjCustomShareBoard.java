/*
 * Share sheet dialog that inflates share_custom_board, wires a close icon and fills a grid through
 * HjSharePlatAdapter, which draws the platform tiles and runs the shares. The title, text, image
 * and URL setters only forward to the adapter, which reads those fields when a tile is clicked, so
 * they may be set any time after construction and before the user taps.
 */
package com.zendalia.husngshi.ui.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.sellerex.clashroyale.gl.wx.R;

public class HjCustomShareBoard extends BaseDialog
{
    public static final String DESCRIPTOR = "com.umeng.share";
    private Activity mActivity;
    private HjSharePlatAdapter mAdapter;
    private GridView mGridView;
    private ImageView mCloseIcon;

    public HjCustomShareBoard(Activity context)
    {
        super(context);
        mActivity = context;
        // the adapter must exist before initView hands it to the grid
        mAdapter = new HjSharePlatAdapter(mActivity, this);
        initView();
    }

    public void setTitle(String title)
    {
        mAdapter.setTitle(title);
    }

    public void setText(String text)
    {
        mAdapter.setText(text);
    }

    public void setImage(String img)
    {
        mAdapter.setImage(img);
    }

    public void setUrl(String url)
    {
        mAdapter.setUrl(url);
    }

    /**
     * Calling this again would inflate a fresh layout and replace the content view, while keeping
     * the same adapter.
     */
    public void initView()
    {
        View contentView = LayoutInflater.from(mActivity)
                .inflate(R.layout.share_custom_board, null);
        mCloseIcon = (ImageView) contentView.findViewById(R.id.hide_click_icon);
        mCloseIcon.setOnClickListener(new CloseBoardListener(this));

        mGridView = (GridView) contentView.findViewById(R.id.share_custom_gridview);
        mGridView.setAdapter(mAdapter);

        setContentView(contentView);
    }

}
