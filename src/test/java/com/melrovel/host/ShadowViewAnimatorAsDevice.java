package com.melrovel.host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part for view switchers (TextSwitcher, ViewFlipper): they switch as on a device.
 * Robolectric's own ViewAnimator shadow keeps the shown child in a field of its own while
 * ViewSwitcher.getNextView reads the real one, so a switcher's second text lands on the view that
 * is shown and then hidden (the goods page's cart count stays blank after an add). This shadow
 * implements nothing, so ViewAnimator's own code runs.
 */
@Implements(ViewAnimator.class)
public class ShadowViewAnimatorAsDevice extends ShadowViewGroup {
}
