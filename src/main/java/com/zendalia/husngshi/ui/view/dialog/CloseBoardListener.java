/*
 * Click listener that dismisses the share board it was built with; HjCustomShareBoard attaches it
 * to its close icon.
 */
package com.zendalia.husngshi.ui.view.dialog;

import android.view.View;

class CloseBoardListener implements View.OnClickListener
{
    final HjCustomShareBoard board;

    CloseBoardListener(HjCustomShareBoard board)
    {
        this.board = board;
    }

    @Override
    public void onClick(View v)
    {
        board.dismiss();
    }
}
