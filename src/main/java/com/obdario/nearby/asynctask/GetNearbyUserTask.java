package com.obdario.nearby.asynctask;

public class GetNearbyUserTask {
}
