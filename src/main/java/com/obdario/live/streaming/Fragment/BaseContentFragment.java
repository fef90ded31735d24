package com.obdario.live.streaming.Fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the live room's overlay fragment (ContentFragment), which the player and streaming
 * screens lay over the video.
 */
public class BaseContentFragment extends Fragment {
}
