/*
 * Orders HomepagInfo.HjItemInfo items, passed in as raw Objects, by ascending type_position.
 */
package com.zendalia.husngshi.ui.fragment;

import com.zendalia.husngshi.mode.HomepagInfo;

import java.util.Comparator;

/**
 * 按 type_position 升序排列
 */
class TypePositionComparator implements Comparator {
    final GameStrategyFragment fragment;

    TypePositionComparator(GameStrategyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be HjItemInfo, otherwise the cast throws ClassCastException.
        return this.compareTypePosition((HomepagInfo.HjItemInfo) o1,
                (HomepagInfo.HjItemInfo) o2);
    }

    /**
     *  小于0不变 大于0交换位置 等于0不变
     */
    public int compareTypePosition(HomepagInfo.HjItemInfo a, HomepagInfo.HjItemInfo b) {
        int type_a = a.type_position;
        int type_b = b.type_position;
        // A negative result puts a first and a positive one puts b first; e.g. positions 3 and 5
        // give -2, so a sorts ahead, and equal positions give 0.
        return type_a - type_b;
    }

}
