package com.obdario.honor.listener;

/**
 * A tap on one of a user's honours ("tuhao" for wealth, "charm" for charm) on the profile.
 */
public interface HonorClickListener {

    void onHonorClick(String honor);
}
