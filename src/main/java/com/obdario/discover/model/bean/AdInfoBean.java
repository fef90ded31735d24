package com.obdario.discover.model.bean;

public class AdInfoBean {
}
