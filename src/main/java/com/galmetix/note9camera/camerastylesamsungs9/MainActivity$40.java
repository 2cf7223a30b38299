package com.galmetix.note9camera.camerastylesamsungs9;

import com.galmetix.note9camera.camerastylesamsungs9.UI.adapter.FunctionAdapter;

/**
 * Positions must match the panel's item order. The functionIcons slots used elsewhere are 0
 * beauty, 2 scene, 3 HDR, 7 ISO and 8 white balance.
 */
final class MainActivity$40 implements FunctionAdapter.OnItemClickListener {
    final MainActivity owner;

    MainActivity$40(final MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final int n) {
        switch (n) {
            case 0: {
                this.owner.onBeautyItemClicked();
                break;
            }
            case 1: {
                this.owner.onSecondItemClicked();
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
                this.owner.onFifthItemClicked();
                break;
            }
            case 5: {
                this.owner.onSixthItemClicked();
                break;
            }
            case 6: {
                this.owner.onSeventhItemClicked();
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
                return;
            }
        }
    }
}
