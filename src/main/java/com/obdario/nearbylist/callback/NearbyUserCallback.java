package com.obdario.nearbylist.callback;

public interface NearbyUserCallback {
}
