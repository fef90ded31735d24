package com.obdario.panel.adapter;

/**
 * The air drops of a chat room are listed by AirDropListView with its own rows; the room screen
 * names this type without using it.
 */
public final class AirDropListAdapter {

    private AirDropListAdapter() {
    }
}
