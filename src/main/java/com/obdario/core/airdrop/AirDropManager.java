/*
 * Keeps the air drops that are open in the current room, in the order the room shows them.
 */
package com.obdario.core.airdrop;

import com.obdario.chat.entity.AirDropEntity;

import java.util.ArrayList;
import java.util.List;

public class AirDropManager {

    private final List<AirDropEntity> airDrops = new ArrayList<>();

    /** Replaces the room's air drops with the given ones; null clears them. */
    public void setAirDrops(List<AirDropEntity> drops) {
        airDrops.clear();
        if (drops != null) {
            airDrops.addAll(drops);
        }
    }
}
