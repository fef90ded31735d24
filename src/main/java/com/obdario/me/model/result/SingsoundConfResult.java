package com.obdario.me.model.result;

public class SingsoundConfResult {
}
