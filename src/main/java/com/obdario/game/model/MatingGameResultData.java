package com.obdario.game.model;

public class MatingGameResultData {
}
