package com.obdario.game.model;

public class GameJoinBean {
}
