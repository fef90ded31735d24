/*
 * Receives the reward-ad events that both holders forward; onVideoCached gets the holder's
 * manualShow flag.
 */
package com.rensavio.ad;

public interface AdCallback {
    
    void onVideoError();
    
    void onRewardedAdClosed();
    
    void onRewardedAdShow();
    
    void onSkippedVideo();
    
    void onRewardVideoAdLoad();
    
    void onError(int code, String message);
    
    void onVideoCached(boolean showDirect);
    
}
