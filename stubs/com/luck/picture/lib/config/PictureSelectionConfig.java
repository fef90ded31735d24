// Stand-in for PictureSelector 2.x PictureSelectionConfig: the shared options of the last selection.
package com.luck.picture.lib.config;

public final class PictureSelectionConfig {

    private static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();

    /** Name of the page that started the last selection. */
    public String fromActivity;

    private PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        return INSTANCE;
    }
}
