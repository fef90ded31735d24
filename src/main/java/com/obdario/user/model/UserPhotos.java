package com.obdario.user.model;

import com.obdario.model.entity.DragUserAlbumInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user's album as handed to the photo viewers (intent extra "userPhotos").
 */
public class UserPhotos implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();

    public ArrayList<DragUserAlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    public void setAlbumInfos(ArrayList<DragUserAlbumInfo> albumInfos) {
        this.albumInfos = albumInfos;
    }
}
