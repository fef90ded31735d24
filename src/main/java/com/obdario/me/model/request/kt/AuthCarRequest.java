package com.obdario.me.model.request.kt;

public class AuthCarRequest {
}
