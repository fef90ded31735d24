package com.obdario.me.model.binder;

public class FansFocusBinder {
}
