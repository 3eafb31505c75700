/*
 * Dialog with a text field and yes and no buttons, at least 70% of the screen wide; the caller
 * reads the field through getEdit and supplies the button actions, while the close icon dismisses
 * it in onClick.
 */
package com.zendalia.husngshi.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.husngshi.util.UiUtils;
import com.sellerex.clashroyale.gl.wx.R;

public class SaveCardDialog extends BaseDialog  implements View.OnClickListener {
	private ImageView mClose;
	private TextView mYesText;
	private TextView mNnText;

    private EditText mEdText;
    private TextView tv_weixin;
	
	public SaveCardDialog(Context context) {
		super(context);
		View v = UiUtils.inflate(R.layout.dialog_save_card);
		
		mClose = (ImageView) v.findViewById(R.id.iv_dilog_close_save_card);

        mEdText = (EditText) v.findViewById(R.id.ed_search_save_card);
		mNnText = (TextView) v.findViewById(R.id.btn_dialog_no_save_card);
        mYesText = (TextView) v.findViewById(R.id.btn_dialog_yes_save_card);
		
		// The no button starts with this dialog as listener, but onClick acts only on the close
		// icon, so it does nothing until setNoListener replaces it; the yes button has no listener
		// until setYesListenre.
		mNnText.setOnClickListener(this);
		mClose.setOnClickListener(this);

		v.setMinimumWidth((int) (UiUtils.getScreenWidth() * 0.7));

		setContentView(v);

	}
	



	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_dilog_close_save_card) {
			dismiss();
		}
	}
	
    public void setYesListenre(android.view.View.OnClickListener l){
        if(mYesText != null){
            mYesText.setOnClickListener(l);
        }
    }
    
    public void setNoListener(android.view.View.OnClickListener l){
        if(mNnText != null){
            mNnText.setOnClickListener(l);
        }
    }

    public EditText getEdit(){
        return mEdText;
    }
}
