/*
 * Result callback supplied by the caller; in the shown code onSuccess always receives null.
 */
package com.obdario.accost;

public interface AccostListener {
    void onSuccess(Object o);
    void onFailure(int accostCode, String message);
}
