package com.obdario.me.view.adapter;

public class AZItemAdapter {
}
