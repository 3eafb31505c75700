/*
 * Cancel action of the card simulator's save dialog: it hides the soft keyboard tied to the name
 * field, then dismisses the dialog without saving anything.
 */
package com.zendalia.husngshi.ui.fragment;

import android.view.View;
import android.widget.EditText;

class CardSimulatorCancelClickListener implements View.OnClickListener {

    final CardSimulatorFragment fragment;
    final EditText editText;

    CardSimulatorCancelClickListener(CardSimulatorFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard(editText);
        fragment.saveDialog.dismiss();
    }
}
