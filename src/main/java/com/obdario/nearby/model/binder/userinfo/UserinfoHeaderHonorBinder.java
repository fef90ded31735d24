package com.obdario.nearby.model.binder.userinfo;

public class UserinfoHeaderHonorBinder {
}
