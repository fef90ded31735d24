package com.obdario.game.model;

public class GameH5ResultData {
}
