package com.obdario.accost;

/**
 * The callback handed to AccostManager.sendAccost. It declares nothing: the manager reaches the
 * caller's AccostListener through the implementing AccostResultCallback.
 */
public interface AccostSendCallback {
}
