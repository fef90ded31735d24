/*
 * Marker type with no methods; AccostTaskListener casts it to AccostInfoCallback before using it.
 */
package com.obdario.accost;

public interface AccostInfoListener {
}
