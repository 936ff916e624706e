/*
 * Serializable record of one image: id, original and thumbnail paths, and a selection flag that
 * defaults to false.
 */
package com.melrovel.fu.domain.image;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId;
    //原图路径
    public String imagePath;
    public boolean isSelected = false;
    //缩略图路径
    public String thumbnailPath;
}
