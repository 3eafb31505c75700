/*
 * Gives view holders a shared check of incoming data before they build views.
 */
package com.zendalia.husngshi.ui.view.holder;

import com.zendalia.husngshi.ui.fragment.StateLayout.State;

import java.util.List;

public class BaseViewHolder {

    /**
     * A null value or an empty list gives STATE_ERROR. Any other value, whether a list or not,
     * gives STATE_SUCCESS.
     */
    protected State checkData(Object data) {

        if (data == null) {
            return State.STATE_ERROR;
        }

        if (data instanceof List<?>) {
            List<?> temp = (List<?>)data;
            if (temp.size() == 0) {
                return State.STATE_ERROR;
            } else {
                return State.STATE_SUCCESS;
            }
        }

        return State.STATE_SUCCESS;
    }


}
