package com.obdario.airdrop.state;

/**
 * Air drop state shared by the room screens and the message list: when the latest known drop
 * expires (ms) and how many members the room has.
 */
public class AirDropTimeState {
    public static long expireTime;
    public static String memberCount;
    public static String memberNum;

    private AirDropTimeState() {
    }
}
