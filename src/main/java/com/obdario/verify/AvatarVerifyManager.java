package com.obdario.verify;

public class AvatarVerifyManager {
}
