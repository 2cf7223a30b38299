/*
 * Routes a tap on the function panel to the activity handler chosen by the tapped position and
 * does no other work itself. Each position is fixed: 0 beauty, 1 grid, 2 scene, 3 HDR, 4 timer, 5
 * touch shot, 6 burst, 7 ISO and 8 white balance.
 */
package com.galmetix.note9camera.camerastylesamsungs9;

import com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.FunctionAdapter;

/**
 * Positions must match the panel's item order. The functionIcons slots used elsewhere are 0
 * beauty, 2 scene, 3 HDR, 7 ISO and 8 white balance.
 */
final class FunctionClickListener implements FunctionAdapter.OnItemClickListener {
    final MainActivity owner;

    FunctionClickListener(final MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final int n) {
        // This switch is the only link between panel order and handler, so adding or moving a
        // panel item needs the matching case here.
        switch (n) {
            case 0: {
                this.owner.onBeautyItemClicked();
                break;
            }
            case 1: {
                this.owner.onGridItemClicked();
                break;
            }
            case 2: {
                this.owner.onSceneItemClicked();
                break;
            }
            case 3: {
                this.owner.onHdrItemClicked();
                break;
            }
            case 4: {
                this.owner.onTimerItemClicked();
                break;
            }
            case 5: {
                this.owner.onTouchShotItemClicked();
                break;
            }
            case 6: {
                this.owner.onBurstItemClicked();
                break;
            }
            case 7: {
                this.owner.onIsoItemClicked();
                break;
            }
            case 8: {
                this.owner.onWhiteBalanceItemClicked();
                break;
            }
            // Positions outside 0..8 do nothing.
            default: {
                // Return and break act alike here, since nothing follows the switch.
                return;
            }
        }
    }
}
