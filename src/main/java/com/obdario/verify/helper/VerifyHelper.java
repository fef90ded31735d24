package com.obdario.verify.helper;

public class VerifyHelper {
}
