package com.obdario.nearbylist.contract;

public interface NearbySearchView {
}
