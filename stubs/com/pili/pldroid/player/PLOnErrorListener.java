// Stand-in for the PLDroid player SDK (a live/video playback host, native): error listener and its codes.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    int ERROR_CODE_IO_ERROR = -5;
    int ERROR_CODE_OPEN_FAILED = -2;
    int ERROR_CODE_SEEK_FAILED = -4;

    boolean onError(int errorCode);
}
