package com.obdario.chat.view.viewflow;

/**
 * The kinds of expression pages of the chat input; BigFace2 is the app's faces shown big.
 */
public enum MyViewFlowsType {
    BigFace2
}
