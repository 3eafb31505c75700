/*
 * Grid adapter behind the share board, with four fixed tiles, each given a click listener that
 * holds this adapter. The WeChat, moments and QQ zone listeners read the title, text, image and
 * URL fields and build a ShareAction into mShareAction that reports to mShareListener. They also
 * raise a per-platform counter in the hj_Strategy_Statistics preferences through mEditor. Platform
 * keys are registered in the constructor, before any tile can be clicked.
 */
package com.zendalia.husngshi.ui.view.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellerex.clashroyale.gl.wx.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.utils.Log;

public class HjSharePlatAdapter extends BaseAdapter
{
    Activity mActivity;
    HjCustomShareBoard mBoard;
    ShareAction mShareAction;
    /**
     * Grid positions of the tiles; getView switches on them, so they must stay 0 to ITEMS-1 to
     * match getCount.
     */
    private static final int WX_FRIEND = 0;
    private static final int WX_FRIEND_CIRCLE = 1;
    private static final int QQ = 2;
    private static final int QQ_ZONE = 3;

    private static final int ITEMS = 4;

    String mTitle;
    String mText;
    String mImage;
    String mUrl;

    SharedPreferences mSharedpPreferences;
    SharedPreferences.Editor mEditor;

    public HjSharePlatAdapter(Activity context, HjCustomShareBoard board)
    {
        super();
        mActivity = context;
        mBoard = board;
        // Private preferences file holding every share counter; the editor is made once here and
        // reused for each commit.
        mSharedpPreferences = mActivity.getSharedPreferences("hj_Strategy_Statistics", Activity.MODE_PRIVATE);
        mEditor = mSharedpPreferences.edit();
        initUmengShare();
    }

    private void initUmengShare()
    {
        // Registers the WeChat and QQ credentials in Umeng's static PlatformConfig and sets
        // Umeng's Log.LOG flag to false; being static, each new adapter sets them again.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        Log.LOG = false;
    }

    public void setTitle(String title)
    {
        // A null or empty title falls back to share_ui_title followed by app_name; if setTitle is
        // never called, mTitle stays null and is passed on as is.
        if (title == null || title.length() == 0)
        {
            mTitle = mActivity.getString(R.string.share_ui_title) + mActivity.getString(R.string.app_name);
        } else
        {
            mTitle = title;
        }
    }

    public void setText(String text)
    {
        mText = text;
    }

    public void setImage(String img)
    {
        mImage = img;
    }

    public void setUrl(String url)
    {
        mUrl = url;
    }


    /**
     * Given to each ShareAction the WeChat, moments and QQ zone listeners build, so their share
     * results all reach one ShareResultListener.
     */
    public UMShareListener mShareListener = new ShareResultListener(this);

    class ViewHolder
    {
        ImageView icon;
        TextView title;
        LinearLayout container;
    }


    @Override
    public int getCount()
    {
        return ITEMS;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Recycled item views keep their ViewHolder in the tag, so findViewById runs only when a
        // view is first inflated.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.share_gridview_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.share_imageview);
            holder.container = (LinearLayout) convertView.findViewById(R.id.share_linearlayout);
            holder.title = (TextView) convertView.findViewById(R.id.share_plate);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Icon, label and listener are set on every bind, not only on inflation, because the grid
        // may hand back a view that last showed a different position.
        switch (position)
        {
            case WX_FRIEND:
                holder.icon.setImageResource(R.drawable.iumeng_socialize_wechat);
                holder.title.setText("微信");
                holder.container.setOnClickListener(new WeixinShareClickListener(this));
                break;
            case WX_FRIEND_CIRCLE:
                holder.icon.setImageResource(R.drawable.iumeng_socialize_wxcircle);
                holder.title.setText("朋友圈");
                holder.container.setOnClickListener(new WeixinCircleShareClickListener(this));
                break;
            case QQ:
                holder.icon.setImageResource(R.drawable.iumeng_socialize_qq_on);
                holder.title.setText("QQ");
                holder.container.setOnClickListener(new ShareButtonListener(this));
                break;
            case QQ_ZONE:
                holder.icon.setImageResource(R.drawable.iumeng_socialize_qzone_on);
                holder.title.setText("QQ空间");
                holder.container.setOnClickListener(new QzoneShareClickListener(this));
                break;
            default:
                break;
        }
        return convertView;
    }
}
