package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A gift given during a PK.
 */
public class PKGiftEntity implements Serializable {
}
