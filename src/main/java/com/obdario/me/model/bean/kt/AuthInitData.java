package com.obdario.me.model.bean.kt;

public class AuthInitData {
}
