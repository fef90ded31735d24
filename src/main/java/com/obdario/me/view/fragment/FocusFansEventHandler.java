package com.obdario.me.view.fragment;

public class FocusFansEventHandler {
}
