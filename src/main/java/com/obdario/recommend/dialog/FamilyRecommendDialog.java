package com.obdario.recommend.dialog;

public class FamilyRecommendDialog {
}
