/*
 * Ease-out cubic curve that starts fast and settles at 1.
 */
package com.zendalia.husngshi.ui.view;

import android.view.animation.Interpolator;

final class OutCubicInterpolator implements Interpolator {
    public OutCubicInterpolator() {
    }
    @Override
    public float getInterpolation(float t) {
        // For example, 0.5 becomes -0.5, giving 0.875.
        t -= 1.0f;
        return t * t * t + 1.0f;
    }
}
