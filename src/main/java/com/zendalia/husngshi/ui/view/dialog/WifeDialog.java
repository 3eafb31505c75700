/*
 * Two-button confirm dialog from dialog_download with a title, a message and a close icon. The
 * close icon dismisses it through onClick; the yes and no buttons have no listener until the
 * caller sets them with setConfrim and setCancel, and their labels come from setConfrimText and
 * setCancelText.
 */
package com.zendalia.husngshi.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

public class WifeDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTitle;
    private Button mBtn_no;
    private Button mBtn_yes;
    private ImageView mColse;
    private TextView mMessage;

    public WifeDialog(Context context) {
        super(context);

        View v = UiUtils.inflate(R.layout.dialog_download);

        mTitle = (TextView) v.findViewById(R.id.tv_wife_dialog_title);
        mMessage = (TextView) v.findViewById(R.id.tv_wife_hint);
        mBtn_yes = (Button) v.findViewById(R.id.btn_wife_dialog_yes);
        mBtn_no = (Button) v.findViewById(R.id.btn_wife_dialog_no);
        mColse = (ImageView) v.findViewById(R.id.iv_wife_dilog_close);

        mColse.setOnClickListener(this);
        setContentView(v);
    }

    /**
     * The null guards in setTitle and setMessage skip the write if the view was not found in the
     * layout; the button setters have no such guard.
     */
    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }
    
    public void setMessage(String message) {
        if (mMessage != null) {
            mMessage.setText(message);
        }
    }

    public void setCancel(android.view.View.OnClickListener l) {
        mBtn_no.setOnClickListener(l);
    }
    
    public void setCancelText(String text){
        mBtn_no.setText(text);
    }

    public void setConfrim(android.view.View.OnClickListener l) {
        mBtn_yes.setOnClickListener(l);
    }
    
    public void setConfrimText(String text){
        mBtn_yes.setText(text);
    }

    @Override
    public void onClick(View v) {

        // Only the close icon's id is checked, since it is the only view given this dialog as its
        // listener.
        if (v.getId() == R.id.iv_wife_dilog_close) {
            dismiss();
        }
    }
}
