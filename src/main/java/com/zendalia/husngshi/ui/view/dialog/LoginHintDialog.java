/*
 * Login prompt dialog, at least 70% of the screen wide, with a close icon, the openWeiXin text
 * view and the mTwoCodeIcon image. Only the close icon is wired here; the caller supplies the
 * openWeiXin action via setListener and fills the image via getTwoCode.
 */
package com.zendalia.husngshi.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

public class LoginHintDialog extends BaseDialog  implements View.OnClickListener {
	private TextView openWeiXin;
    private ImageView mClose;
    private ImageView mTwoCodeIcon;
    public LoginHintDialog(Context context) {
		super(context);
		View v = UiUtils.inflate(R.layout.login_hint_dialog);
		mClose = (ImageView) v.findViewById(R.id.iv_dilog_close);
        openWeiXin = (TextView) v.findViewById(R.id.tv_open_weixin);
        mTwoCodeIcon = (ImageView) v.findViewById(R.id.iv_login_gongzhuhao);
        mClose.setOnClickListener(this);

		// Example: a screen width of 1080 gives a minimum width of 756.
		v.setMinimumWidth((int) (UiUtils.getScreenWidth() * 0.7));

		setContentView(v);

	}
	
	public ImageView getTwoCode(){
	    return mTwoCodeIcon;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.iv_dilog_close) {
			dismiss();
		}
		
	}
	
	public void setListener(android.view.View.OnClickListener l){
	    openWeiXin.setOnClickListener(l);
	}

}
