package com.obdario.nearby.view.userinfoview;

public class AngelAnimListener {
}
