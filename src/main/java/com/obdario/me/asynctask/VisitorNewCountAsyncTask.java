package com.obdario.me.asynctask;

public class VisitorNewCountAsyncTask {
}
