package com.obdario.me.view.view;

public class MyVisitNoUser {
}
