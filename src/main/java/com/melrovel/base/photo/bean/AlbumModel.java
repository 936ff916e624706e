package com.melrovel.base.photo.bean;

import java.util.ArrayList;

/**
 * Albums in the order they were first met.
 */
public class AlbumModel {

    public ArrayList<AlbumItemModel> albumItemModels = new ArrayList<>();

    public void clear() {
        albumItemModels.clear();
    }

    /**
     * Adds the album unless one with the same name exists already.
     */
    public void addAlbumItem(String name, String folderPath, String coverPath) {
        if (getAlbumItem(name) == null) {
            albumItemModels.add(new AlbumItemModel(name, folderPath, coverPath));
        }
    }

    public AlbumItemModel getAlbumItem(String name) {
        for (AlbumItemModel item : albumItemModels) {
            if (item.name != null && item.name.equals(name)) {
                return item;
            }
        }
        return null;
    }

    public AlbumItemModel getAlbumItem(int index) {
        return albumItemModels.get(index);
    }
}
