package com.obdario.nearby.view;

public class NearByActivityNew {
}
