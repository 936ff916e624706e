/*
 * Plain holder grouping a named bucket of image items with a count field that is kept separately
 * from the list size.
 */
package com.melrovel.fu.domain.image;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
