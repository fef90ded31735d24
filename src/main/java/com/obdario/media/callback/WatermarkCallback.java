package com.obdario.media.callback;

/**
 * Told how a video watermark run ended; knows the file it writes.
 */
public abstract class WatermarkCallback {

    private String outputPath;

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /** The output file is complete. */
    public abstract void onSuccess(String outputPath);

    public abstract void onFailure(String message);
}
