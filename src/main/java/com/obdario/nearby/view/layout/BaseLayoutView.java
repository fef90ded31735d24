package com.obdario.nearby.view.layout;

public class BaseLayoutView {
}
