/*
 * Runnable that reapplies the activity's settings, then refreshes the main UI only when that UI
 * has been created.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

final class ApplySettingsTask implements Runnable {
    final MainActivity owner;

    ApplySettingsTask(final MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.updateForSettings();
        if (this.owner.mainUi != null) {
            this.owner.mainUi.update();
        }
    }
}
