/*
 * Animator listener that, once the function panel's hide animation ends, makes the panel invisible
 * and shows the conceal circle, while its start, cancel and repeat callbacks do nothing.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.animation.Animator;
import android.view.View;

final class HideFunctionPanelAnimationListener implements Animator.AnimatorListener
{
    final HideFunctionPanelTask owner;
    final View functionPanel;
    final View concealCircle;

    HideFunctionPanelAnimationListener(final HideFunctionPanelTask owner, final View functionPanel, final View concealCircle) {
        this.owner = owner;
        this.functionPanel = functionPanel;
        this.concealCircle = concealCircle;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Either view may be null, so each one is checked before its visibility changes.
        if (functionPanel != null) {
            // INVISIBLE keeps the panel's layout space.
            functionPanel.setVisibility(View.INVISIBLE);
        }
        if (concealCircle != null) {
            concealCircle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }
}
