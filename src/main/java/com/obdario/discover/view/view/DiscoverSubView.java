package com.obdario.discover.view.view;

public class DiscoverSubView {
}
