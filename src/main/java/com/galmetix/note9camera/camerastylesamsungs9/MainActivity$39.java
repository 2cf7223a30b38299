package com.galmetix.note9camera.camerastylesamsungs9;

final class MainActivity$39 implements Runnable {
    final MainActivity owner;

    MainActivity$39(final MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Wraps runScheduledTask so it can be posted as a Runnable.
        this.owner.runScheduledTask();
    }
}
