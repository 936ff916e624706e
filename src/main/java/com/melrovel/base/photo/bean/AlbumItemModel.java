package com.melrovel.base.photo.bean;

import java.util.ArrayList;

/**
 * One album: a folder and the media files in it, newest first.
 */
public class AlbumItemModel {

    public String name;
    public String folderPath;
    public String coverPath;
    public ArrayList<String> photos = new ArrayList<>();

    public AlbumItemModel(String name, String folderPath, String coverPath) {
        this.name = name;
        this.folderPath = folderPath;
        this.coverPath = coverPath;
    }

    public void addImageItem(String path) {
        photos.add(path);
    }
}
