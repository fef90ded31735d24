package com.obdario.common.interfaces;

/**
 * An action on a list row (e.g. accost a user of the nearby list), with the row's data.
 */
public interface ItemActionCallback {

    void onItemAction(int action, Object object);
}
