/*
 * Feedback notice dialog with a hint text, a close icon and a confirm button, both of which
 * dismiss it; callers fill the hint through setHintContent after construction.
 */
package com.zendalia.husngshi.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.husngshi.MyApplication;
import com.sellerex.clashroyale.gl.wx.R;

public class IdeaFeedbackDialog extends BaseDialog implements View.OnClickListener{

    private TextView mHintContent;
    private ImageView mClose;
    private TextView mConfirm;
    public IdeaFeedbackDialog(Context context) {
        super(context);
        // Inflates with the application context from MyApplication, not the context passed in,
        // which only goes to the dialog itself.
        View view = View.inflate(MyApplication.getAppContext(), R.layout.dialog_idea_feedback, null);
        mClose = (ImageView) view.findViewById(R.id.iv_close);
        mHintContent = (TextView) view.findViewById(R.id.tv_hint_content);
        mConfirm = (TextView) view.findViewById(R.id.tv_confirm);

        mClose.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_close:
        case R.id.tv_confirm:
            dismiss();
            break;
        default:
            break;
        }
        
    }
    /**
     * Writes straight to the view found in the constructor, so it works before or after show.
     */
    public void setHintContent(String hintContent){
        mHintContent.setText(hintContent);
    }

}
