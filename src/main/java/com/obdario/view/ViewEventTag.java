/*
 * Names of the screens that EventDispatcher opens by tag.
 */
package com.obdario.view;

public final class ViewEventTag {

    /** A user's photo album (View_UserAlbumManager). */
    public static final String View_UserPhoto = "View_UserPhoto";

    private ViewEventTag() {
    }
}
