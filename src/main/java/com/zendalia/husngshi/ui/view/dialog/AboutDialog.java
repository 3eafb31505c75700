/*
 * Builds an information dialog from me_dialog_about with a version hint, a message line and a
 * close icon, at least 70% of the screen wide. The close icon dismisses it, and the tv_weixin text
 * view is exposed through getTextView so callers can give it their own behaviour.
 */
package com.zendalia.husngshi.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

public class AboutDialog extends BaseDialog implements View.OnClickListener {
	private ImageView mClose;


    private TextView tv_weixin;
	public AboutDialog(Context context) {
		super(context);
		View v = UiUtils.inflate(R.layout.me_dialog_about);

		mClose = (ImageView) v.findViewById(R.id.iv_dilog_close);

		TextView hint = (TextView) v.findViewById(R.id.tv_is_hint);

        tv_weixin = (TextView) v.findViewById(R.id.tv_weixin);

        // The hint is the me_about_hint string with the fixed text "10.0.0" appended after it.
        hint.setText(ResourceUtils.getString(R.string.me_about_hint)
                 +"10.0.0");


        TextView message = (TextView) v
				.findViewById(R.id.tv_dialog_message_about);

        message.setText(ResourceUtils.getString(R.string.share_ui_title));

		mClose.setOnClickListener(this);
		tv_weixin.setOnClickListener(this);

		v.setMinimumWidth((int) (UiUtils.getScreenWidth() * 0.7));

		setContentView(v);

	}

	@Override
	public void onClick(View v) {
		// tv_weixin also sends its clicks here, but only the close icon's id is acted on, so a
		// caller gives it an action through getTextView.
		if (v.getId() == R.id.iv_dilog_close) {
			dismiss();
		}
	}

  public TextView  getTextView(){
        return tv_weixin;
    }
}
