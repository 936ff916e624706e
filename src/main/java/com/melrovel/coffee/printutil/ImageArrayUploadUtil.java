/*
 * Holds a concurrent map from key to uploaded image URL; getImageUrl reads from it.
 */
package com.melrovel.coffee.printutil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ImageArrayUploadUtil {

    public ConcurrentHashMap<String, String> imageUrls = new ConcurrentHashMap<>(8);

    public ImageArrayUploadUtil() {
        new ArrayList<>();
    }

    public String getImageUrl(String key) {
        // Returns null for a key with no entry; ConcurrentHashMap also rejects a null key.
        return imageUrls.get(key);
    }

    private class ImageInfoBean {
        String imagePath;
        String imageName;
    }

}
