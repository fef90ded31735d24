package com.obdario.nearby.model;

public class MarriageConditionListData {
}
