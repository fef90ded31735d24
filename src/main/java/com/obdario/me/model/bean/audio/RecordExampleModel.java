package com.obdario.me.model.bean.audio;

public class RecordExampleModel {
}
