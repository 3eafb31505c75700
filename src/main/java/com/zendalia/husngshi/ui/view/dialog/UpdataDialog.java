/*
 * Version update dialog from me_dialog_updata with a title, message, hint, a yes and no button row
 * and a single confirm text. The isUpdata flag picks the update layout (row shown, confirm hidden)
 * or the up-to-date layout (row and message hidden, hint centred, confirm shown), and setIsUpdata
 * can switch it later. A stored is_compel_update of 1 hides the close icon so the dialog cannot be
 * closed from there. The yes and no actions come from the caller through confirm1 and cancle.
 */
package com.zendalia.husngshi.ui.view.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.husngshi.util.PrefsUtils;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

public class UpdataDialog extends BaseDialog implements View.OnClickListener {
    public static final int HEIGHTVERSION = 0;
    /** 已经是最新版本*/
    public static final int NOVERSION = 1;
    /** 关于我们*/
    public static final int ABOUT = 2;

    private ImageView mClose;
    private TextView mTitle;
    private TextView mMessage;
    private TextView mHint;
    private LinearLayout mBtnLayout;
    private Button mBtnNo;
    private Button mBtnYes;
    private TextView mConfirm;
    /**
     * Value of is_compel_update read once in the constructor; 1 means a forced update, and onClick
     * checks it again before the close icon dismisses.
     */
    private int compel_update;

    public UpdataDialog(Context context, boolean isUpdata) {
        super(context);
        // 获取me_dialog_updata.xml对应的View
        View v = UiUtils.inflate(R.layout.me_dialog_updata);

        mTitle = (TextView) v.findViewById(R.id.tv_dialog_title);
        mMessage = (TextView) v.findViewById(R.id.tv_dialog_message);
        mHint = (TextView) v.findViewById(R.id.tv_is_version);
        mBtnLayout = (LinearLayout) v.findViewById(R.id.ll_dialog_two_btn);
        mBtnNo = (Button) v.findViewById(R.id.btn_dialog_no_updata);
        mBtnYes = (Button) v.findViewById(R.id.btn_dialog_yes_updata);
        // 根据是否强制升级的标识，不同的设置关闭按钮
        mConfirm = (TextView) v.findViewById(R.id.tv_ok);
        mConfirm.setOnClickListener(this);
        mClose = (ImageView) v.findViewById(R.id.iv_dilog_close);
        // Example: a stored 1 hides the close icon and leaves it unwired; a missing key gives -1,
        // and that or any other value keeps it closing the dialog.
        compel_update = PrefsUtils
                .getInt("is_compel_update",
                        -1);
        if (compel_update == 1) {
            //强制升级
            mClose.setVisibility(View.GONE);
        } else {
            mClose.setOnClickListener(this);
        }
        // Runs only after all views are found, since it touches the button row, hint, message and
        // confirm views.
        initButtonLayout(isUpdata);
        v.setMinimumWidth((int) (UiUtils.getScreenWidth() * 0.7));
        setContentView(v);
    }

    // 根据是否是最新版本设置布局的显示
    public void setIsUpdata(boolean isUpdata) {
        if (isUpdata) {
            // 不是最新版本
            mBtnLayout.setVisibility(View.VISIBLE);
            mHint.setText(ResourceUtils.getString(R.string.me_updata_yes));
            // 更新提示语
            mConfirm.setVisibility(View.GONE);

        } else {
            // 是最新版本
            mBtnLayout.setVisibility(View.GONE);
            mMessage.setVisibility(View.GONE);
            mHint.setText(ResourceUtils.getString(R.string.me_no_version));
            mHint.setGravity(Gravity.CENTER_HORIZONTAL);
            mConfirm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as setIsUpdata, used for the constructor's first layout.
     */
    private void initButtonLayout(boolean isUpdata) {
        if (isUpdata) {
            // 不是最新版本
            mBtnLayout.setVisibility(View.VISIBLE);
            mHint.setText(ResourceUtils.getString(R.string.me_updata_yes));
            // 更新提示语
            mConfirm.setVisibility(View.GONE);

        } else {
            // 是最新版本
            mBtnLayout.setVisibility(View.GONE);
            mMessage.setVisibility(View.GONE);
            mHint.setText(ResourceUtils.getString(R.string.me_no_version));
            mHint.setGravity(Gravity.CENTER_HORIZONTAL);
            mConfirm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更首页升级说明的标题
     * 
     * @param title
     *          标题
     */
    public void upDataDialogSetTitle(String title) {
        if (title != null) {
            // Bolding uses the TextPaint's fake-bold flag rather than a typeface, and only when a
            // title is given.
            TextPaint tp = mTitle.getPaint(); 
            tp.setFakeBoldText(true); 
            mTitle.setText(title);
        }
    }

    /**
     * 更新首页升级内容的说明
     * 
     * @param message
     *          说明
     */
    public void upDataDialogSetMessage(String message) {
        if (message != null) {
            mMessage.setText(message);
        }
    }

    /**
     * 更新提示语
     * 
     * @param hint
     *          提示语
     */
    public void upDataDialogSetHint(String hint) {
        if (hint != null) {
            mHint.setText(hint);
        }
    }

    /**
     * 隐藏HINT
     */
    public void setHint() {
        if (mHint != null) {
            mHint.setVisibility(View.GONE);
        }
    }

    /**
     * 更新取消按钮，上面的文字
     * 
     * @param textno
     *          文字内容
     */
    public void setButtonTextNo(String textno) {
        mBtnNo.setText(textno);
    }

    /**
     * 更新确认按钮，上面的文字
     * 
     * @param textyes
     *          文字内容
     */
    public void setButtonTextYes(String textyes) {
        mBtnYes.setText(textyes);
    }

    public TextView getmTextViewMessage() {
        return mMessage;
    }

    /**
     * 取消按钮的响应事件，修改后续操作
     * 
     * @param listener
     *          取消后的操作
     */
    public void cancle(android.view.View.OnClickListener listener) {
        // The no button has no listener until this is called; a later call replaces the earlier
        // listener.
        mBtnNo.setOnClickListener(listener);
    }

    /**
     * 确认按钮的响应事件，修改后续操作
     * 
     * @param listener
     *          确认后的操作
     */
    public void confirm1(android.view.View.OnClickListener listener) {
        // Like cancle, for the yes button; until this is called the yes button does nothing.
        mBtnYes.setOnClickListener(listener);
    }

    public LinearLayout getButtonLayout() {
        return mBtnLayout;
    }

    @Override
    public void onClick(View v) {

        // The close icon dismisses only when the update is not forced; under force it is already
        // hidden and unwired, so this check is a second guard.
        if (v.getId() == R.id.iv_dilog_close && compel_update != 1) {
            dismiss();
        }
        // tv_ok dismisses even under a forced update; it is visible only in the up-to-date layout.
        if (v.getId() == R.id.tv_ok) {
            dismiss();
        }
    }

}
