/*
 * Runnable that hides the conceal view, shrinks the function panel horizontally to nothing over
 * 400 ms and notifies the activity.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import android.view.View;

final class HideFunctionPanelTask implements Runnable {
    final MainActivity owner;

    HideFunctionPanelTask(final MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final View functionPanel = this.owner.findViewById(R.id.ll_function);
        final View concealCircle = this.owner.findViewById(R.id.conceal_circle);
        this.owner.findViewById(R.id.conceal).setVisibility(View.INVISIBLE);
        // Pivoting at the right edge makes the panel collapse toward that edge.
        functionPanel.setPivotX(functionPanel.getWidth());
        functionPanel.animate().setListener(new HideFunctionPanelAnimationListener(this, functionPanel, concealCircle)).scaleX(0.0f).setDuration(400L).start();
        // Called at once, before the animation finishes.
        this.owner.onHideFunctionPanel();
    }
}
