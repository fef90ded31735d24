package com.obdario.nearby.model.bean.userinfo;

public class LikeMeMessage {
}
