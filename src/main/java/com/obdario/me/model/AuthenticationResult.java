package com.obdario.me.model;

public class AuthenticationResult {
}
