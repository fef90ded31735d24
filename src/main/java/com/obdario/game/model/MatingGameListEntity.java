package com.obdario.game.model;

public class MatingGameListEntity {
}
