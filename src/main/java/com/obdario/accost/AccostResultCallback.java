/*
 * Wraps the AccostInfoCallback so AccostManager can reach the caller's AccostListener once the
 * send finishes.
 */
package com.obdario.accost;

class AccostResultCallback implements AccostSendCallback {
    final AccostInfoCallback infoCallback;

    AccostResultCallback(AccostInfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }
}
