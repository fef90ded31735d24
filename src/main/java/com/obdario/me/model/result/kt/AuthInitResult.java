package com.obdario.me.model.result.kt;

public class AuthInitResult {
}
