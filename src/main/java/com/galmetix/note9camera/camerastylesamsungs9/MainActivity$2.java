package com.galmetix.note9camera.camerastylesamsungs9;

/**
 * Reapplies settings, then refreshes the main UI only if it exists.
 */
final class MainActivity$2 implements Runnable {
    final MainActivity owner;

    MainActivity$2(final MainActivity owner) {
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
