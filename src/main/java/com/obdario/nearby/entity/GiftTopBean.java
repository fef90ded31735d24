package com.obdario.nearby.entity;

/**
 * The header row of the gift wall.
 */
public class GiftTopBean {
}
