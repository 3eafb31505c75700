/*
 * Holds a page record that carries a position, and a saved-state type that reads itself from a
 * Parcel through View.BaseSavedState.
 */
package com.zendalia.husngshi.ui.view;

import android.os.Parcel;
import android.view.View;

/**
 * 懒加载ViewPager的页信息（按position排序，见ItemComparator）和保存状态（见SavedStateCreator）。
 */
public class LazyViewPager {

    static class ItemInfo {
        int position;
    }

    public static class SavedState extends View.BaseSavedState {

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
        }
    }
}
