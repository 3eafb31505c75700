/*
 * Confirm action of the card simulator's save dialog: it reads the group name typed in the dialog
 * and stores a new card group record keyed by the card ids from the current page's URL. It then
 * marks the save button as saved and disabled, and closes the keyboard and the dialog.
 */
package com.zendalia.husngshi.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zendalia.husngshi.MyApplication;
import com.zendalia.husngshi.mode.CardInfoGroup;
import com.zendalia.husngshi.ui.article.CardGroupDao;
import com.zendalia.husngshi.util.ResourceUtils;
import com.zendalia.husngshi.util.ToastUtils;
import com.sellerex.clashroyale.gl.wx.R;

class CardSimulatorSaveClickListener implements View.OnClickListener {


    final CardSimulatorFragment fragment;
    final EditText editText;

    CardSimulatorSaveClickListener(CardSimulatorFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        try {
            if (editText != null) {
                String name = editText.getText().toString().trim();
                // A blank or whitespace-only name only shows a toast, and the dialog stays open
                // for another try.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(MyApplication.getAppContext(), "请输入卡组名称");
                } else {
                    CardInfoGroup groupItem = new CardInfoGroup();
                    groupItem.name = name;
                    groupItem.ctime = System.currentTimeMillis();
                    groupItem.detail_id = "";

                    // Uses the same extraction as the check thread, so the stored cards_id matches
                    // what isSaved later looks up.
                    String cards_id = fragment.currentUrl.substring(fragment.currentUrl.indexOf("card_ids=") + "card_ids=".length(), fragment.currentUrl.length());
                    groupItem.cards_id = cards_id;
                    groupItem.card_url = cards_id;
                    Log.e("Main", "截取的字符串ids = " + cards_id);
                    CardGroupDao.getInstance(MyApplication.getAppContext()).insert(groupItem);
                    // These four calls put the button in the same saved state the handler sets for
                    // arg1 0, and setClickable(false) blocks a second save of the same group.
                    fragment.saveButton.setText("已保存");
                    fragment.saveButton.setTextColor(ResourceUtils.getColor(R.color.black));
                    fragment.saveButton.setBackgroundResource(R.drawable.save_after);
                    fragment.saveButton.setClickable(false);

                    fragment.hideKeyboard(editText);
                    fragment.saveDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }
}
