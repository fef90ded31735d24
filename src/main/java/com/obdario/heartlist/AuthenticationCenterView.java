package com.obdario.heartlist;

public class AuthenticationCenterView {
}
