/*
 * Shows one poster topic: setData loads the topic's cover into an image. Clicks on that image or
 * on the list-more label open the topic's detail screen or its list screen, started from the
 * activity given at construction.
 */
package com.zendalia.husngshi.ui.view.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.husngshi.mode.HomepagInfo;
import com.zendalia.husngshi.ui.activity.DetailActivity;
import com.zendalia.husngshi.ui.activity.ReplacFragmentActivity;
import com.zendalia.husngshi.ui.fragment.StateLayout;
import com.zendalia.husngshi.util.ImageLoaderHelper;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

/**
 * 海报专题
 */
public class SubjectViewHolder extends BaseViewHolder implements View.OnClickListener {


    private ImageView mImage;
    private TextView mListMore;

    private HomepagInfo.HjItemInfo info;
    private View rootView;
    /**
     * May be null; both click paths then do nothing.
     */
    private Activity mAc;

    public SubjectViewHolder(Activity activity) {
        super();
        mAc = activity;
        initView();
    }

    private void initView() {
        rootView = UiUtils.inflate(R.layout.home_subject_layout);
        mImage = (ImageView) rootView.findViewById(R.id.iv_home_subject_image);
        mImage.setOnClickListener(this);
        mListMore = (TextView) rootView.findViewById(R.id.tv_home_subject_listmore);
        mListMore.setOnClickListener(this);

    }

    /**
     * 设置数据
     */
    public View setData(HomepagInfo.HjItemInfo info) {
        // On a failed check the stored topic and the image stay as they were, so clicks still act
        // on the previous topic.
        StateLayout.State state = checkData(info);
        if (!state.equals(StateLayout.State.STATE_SUCCESS)) {
            return rootView;
        }
        this.info = info;
        ImageLoaderHelper.displayImage(info.cover, mImage);
        return rootView;
    }

    @Override
    public void onClick(View view) {

        // 专题数据还没设置成功时点击不做处理
        if (info == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_home_subject_image:
                if (mAc != null) {
                    // The type is set to 0 on the stored object itself, not on a copy, before it
                    // is passed on with "3" and 0.
                    info.type = 0;
                    DetailActivity.open(mAc, info, "3", 0);
                }
                break;
            case R.id.tv_home_subject_listmore:
                if (mAc != null) {
                    Intent intent = new Intent(mAc, ReplacFragmentActivity.class);
                    // The position 10 goes under the key "postion" and the topic id under the key
                    // "10"; these exact key spellings are what the receiving screen gets.
                    intent.putExtra("postion", 10);
                    intent.putExtra("10", info.id);
                    mAc.startActivity(intent);
                }
                break;
        }
    }


}
