package com.obdario.nearbylist.parser;

public class NearbyListParser {
}
