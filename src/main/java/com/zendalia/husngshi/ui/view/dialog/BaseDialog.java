/*
 * Base dialog that drops the window title and replaces the window background with a fully
 * transparent colour. Subclasses then set their own content.
 */
package com.zendalia.husngshi.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Base of the app's dialogs: no title bar, and a clear window so the content view's own
 * background shows.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // requestWindowFeature must run before any content is added, hence its place in the
        // constructor ahead of subclass setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
