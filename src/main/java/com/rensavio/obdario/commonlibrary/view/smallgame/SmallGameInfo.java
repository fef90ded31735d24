package com.rensavio.obdario.commonlibrary.view.smallgame;

import java.io.Serializable;

/**
 * One small game of the chat game panel; type "1" dice, "2" rock-paper-scissors.
 */
public class SmallGameInfo implements Serializable {

    private String type;

    public String getType() {
        return type;
    }
}
