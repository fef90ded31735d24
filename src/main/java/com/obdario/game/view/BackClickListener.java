package com.obdario.game.view;

public class BackClickListener {
}
