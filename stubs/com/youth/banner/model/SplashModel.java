// Stand-in for the app fork of youth banner: one splash page (a lottie file in assets and two texts).
package com.youth.banner.model;

public class SplashModel {
    public String lottieUrl;
    public String textLarge;
    public String textSmall;
}
