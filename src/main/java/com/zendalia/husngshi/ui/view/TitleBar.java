/*
 * Wraps an activity's title-bar views and toggles their visibility, text and click listeners. The
 * views are looked up once by id in the constructor, so the activity's content view must already
 * be set; otherwise the fields stay null and the setters throw. There are two title styles:
 * setTitle shows the plain title and hides the back button and the centered text, while
 * setCenterText and setTextTitle do the reverse. On the right side, a button sits inside a frame,
 * and the two are shown and hidden together. A separate text view is toggled on its own.
 */
package com.zendalia.husngshi.ui.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellerex.clashroyale.gl.wx.R;

public class TitleBar {

    private Activity mActivity;
    private ImageView mBackBtn;
    private ImageView mGameIcom;
    private TextView mTitleTextView;
    private TextView mTitleRightBtn;
    private TextView mRightRecText;
    /**
     * Frame wrapping the right button; every method that changes the button's visibility also
     * changes this frame's.
     */
    private FrameLayout fl_title_right;
    private TextView centerText;

    public TitleBar(Activity activity) {
        this.mActivity = activity;
        init();
    }

    /**
     * Any id missing from the activity's layout leaves its field null.
     */
    private void init() {
        mTitleTextView = (TextView) mActivity.findViewById(R.id.tv_title_center);
        mTitleRightBtn = (TextView) mActivity.findViewById(R.id.title_right_btn);
        mGameIcom = (ImageView) mActivity.findViewById(R.id.game_icon);
        mBackBtn = (ImageView) mActivity.findViewById(R.id.back_btn);
        mRightRecText = (TextView) mActivity.findViewById(R.id.tv_title_rec_text);
        fl_title_right = (FrameLayout) mActivity.findViewById(R.id.fl_title_right2);
        centerText = (TextView) mActivity.findViewById(R.id.tv_center_text);
    }

    /**
     * Switches to the centered-title style and sends back-button clicks to the given listener.
     */
    public void setCenterText(String title, View.OnClickListener backListener) {
        Log.e("Main", "设置标题了");
        mTitleTextView.setVisibility(View.GONE);
        mBackBtn.setOnClickListener(backListener);
        mBackBtn.setVisibility(View.VISIBLE);
        centerText.setText(title);
        centerText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the plain title but leaves the centered text as it is.
     */
    public void setBackListener(View.OnClickListener backListener){
        mTitleTextView.setVisibility(View.GONE);
        Log.e("Main", "mBackBtn = " + mBackBtn);
        mBackBtn.setOnClickListener(backListener);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(backListener);
    }

    /**
     * Same as setCenterText, except the back button keeps whatever listener it already has.
     */
    public void setTextTitle(String title) {
        mTitleTextView.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        centerText.setText(title);
        centerText.setVisibility(View.VISIBLE);
    }

    /**
     * Plain-title style: hides the back button and the centered text.
     */
    public void setTitle(String title) {
        mTitleTextView.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.GONE);
        mTitleTextView.setText(title);
        centerText.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless both the text and the listener are non-null, so passing null never hides
     * the button; setHintRightButton does that.
     */
    public void setRightBtnEnable(String btnTxt, View.OnClickListener rightListener) {
        if (btnTxt != null && rightListener != null) {
            mTitleRightBtn.setVisibility(View.VISIBLE);
            fl_title_right.setVisibility(View.VISIBLE);
            mTitleRightBtn.setText(btnTxt);
            mTitleRightBtn.setOnClickListener(rightListener);
        }
    }

    /**
     * Unlike the right button, this text view is shown even when the arguments are null.
     */
    public void setRightRecText(String recText, View.OnClickListener rightListener) {
        mRightRecText.setVisibility(View.VISIBLE);
        mRightRecText.setText(recText);
        mRightRecText.setOnClickListener(rightListener);
    }

    /**
     * Hides the right-hand text view.
     */
    public void setEnableRecText() {
        mRightRecText.setVisibility(View.GONE);
    }

    /**
     * A null listener keeps the previous one.
     */
    public void setRightBtnListener(View.OnClickListener rightListener) {
        if (rightListener != null) {
            mTitleRightBtn.setOnClickListener(rightListener);
        }
    }

    public void setRightBtnText(String btnTxt) {
        if (btnTxt != null) {
            mTitleRightBtn.setVisibility(View.VISIBLE);
            fl_title_right.setVisibility(View.VISIBLE);
            mTitleRightBtn.setText(btnTxt);
        }
    }

    /**
     * The back button takes the game icon's place; INVISIBLE keeps the icon's layout space.
     */
    public void setBackBtnEnable(View.OnClickListener mBackListener) {
        if (mBackListener != null) {
            mBackBtn.setOnClickListener(mBackListener);
            mBackBtn.setVisibility(View.VISIBLE);
            mGameIcom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only hides the back button; the game icon's visibility is left unchanged.
     */
    public void setGameIconEnable() {
        mBackBtn.setVisibility(View.GONE);
    }

    /**
     * Shows the back button and hides the right button together with its frame.
     */
    public void setHintRightBtn() {
        mBackBtn.setVisibility(View.VISIBLE);
        mTitleRightBtn.setVisibility(View.GONE);
        fl_title_right.setVisibility(View.GONE);
    }

    /**
     * Getting the view also makes it and its frame visible, so callers can style it directly.
     */
    public TextView getRightTextView() {
        mTitleRightBtn.setVisibility(View.VISIBLE);
        fl_title_right.setVisibility(View.VISIBLE);
        return mTitleRightBtn;
    }

    /**
     * Changes only the text, not the visibility.
     */
    public void setRightTextView(String txt) {
        if (mTitleRightBtn != null) {
            mTitleRightBtn.setText(txt);
        }
    }

    public void setHintRightButton() {
        mTitleRightBtn.setVisibility(View.GONE);
        fl_title_right.setVisibility(View.GONE);
    }
}
