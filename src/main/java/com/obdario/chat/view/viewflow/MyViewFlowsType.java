package com.obdario.chat.view.viewflow;

/**
 * The kinds of expression pages of the chat input; BigFace2 is the user's own big expressions.
 */
public enum MyViewFlowsType {
    BigFace2
}
