package com.example.businesshall;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host workaround (Robolectric 4.18), not app code: Robolectric's ShadowViewAnimator.showNext takes
 * the next child modulo the child count, so a ViewFlipper that flips before its children have come
 * (the new traffic module's flipper starts empty and is filled from a reply) ends in "/ by zero",
 * where a phone's framework shows no child. This shadow takes its place, so the framework's
 * ViewAnimator runs.
 */
@Implements(ViewAnimator.class)
public class FrameworkViewAnimator extends ShadowViewGroup {
}
