/*
 * Runnable that only calls the activity's runScheduledTask when run.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

final class ScheduledShotTask implements Runnable {
    final MainActivity owner;

    ScheduledShotTask(final MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.runScheduledTask();
    }
}
