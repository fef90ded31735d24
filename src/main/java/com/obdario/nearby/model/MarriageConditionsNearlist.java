package com.obdario.nearby.model;

public class MarriageConditionsNearlist {
}
