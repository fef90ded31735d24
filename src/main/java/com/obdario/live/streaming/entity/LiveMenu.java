package com.obdario.live.streaming.entity;

import java.io.Serializable;

/**
 * An entry of the anchor's menu bar.
 */
public class LiveMenu implements Serializable {
}
