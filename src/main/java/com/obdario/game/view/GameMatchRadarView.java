package com.obdario.game.view;

public class GameMatchRadarView {
}
