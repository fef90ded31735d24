package com.obdario.nearby.adapter.binder;

public class GiftBinder {
}
