/*
 * Easing curve that starts fast and settles at the end.
 */
package com.ryanharter.viewpager;

import android.view.animation.Interpolator;

final class QuartOutInterpolator
    implements Interpolator
{
    @Override
    public final float getInterpolation(float f)
    {
        f -= 1.0F;
        // Computes 1 + (f - 1)^5, for example 0 → 0, 0.5 → 0.96875 and 1 → 1.
        return 1.0F + f * (f * f * f * f);
    }
}
