/*
 * Holds one page of library images with its paging counts and turns the images into two-per-row
 * pairs for a grid. getShowData first marks each image as downloaded when a file named by hashing
 * its full URL exists in the local gallery directory. It then appends DoubleImageItem rows to a
 * list the caller supplies. Calling it once per page therefore builds up the pages in order.
 */
package com.melrovel.fu.design.model;

import android.content.Context;

import com.melrovel.fu.design.util.MapFileUtil;
import com.melrovel.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageItemBean {
    private List<ImageItem> imageList;
    private int pageCount;
    private int pageIndex;
    private int pageSize;

    public List<ImageItem> getImageList() {
        return imageList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }


    /**
     * Pairs by index: each odd index closes a pair with the previous item, and the last item
     * decides the tail. With 5 images the rows are (0,1), (2,3), (4,null). With 4 images, (0,1) is
     * added at i=1 and (2,3) by the last-item branch at i=3. A null or empty list adds nothing,
     * and the caller's list is appended to, never cleared.
     */
    public void getShowData(ArrayList<DoubleImageItem> alldata, Context context) {
        if (null == imageList || imageList.size() == 0) return;
        int size = imageList.size();
        for (int i = 0; i < size; i++) {
            ImageItem imageItem = imageList.get(i);
            String imagePath = imageItem.getImageUrl();
            String hashName = MapFileUtil.hashFileName(imagePath);
            // Download state comes from the filesystem on each call, so it reflects files saved
            // since the last time the page was processed.
            boolean isDownLoad = FileUtil.fileExistsIn(MapFileUtil.getGalleryDir(context), hashName);
            imageItem.setDownLoad(isDownLoad);

            //列表最后一条
            if (i == size - 1) {
                // When the size is even the last index is at least 1, so i - 1 always points at a
                // real item.
                if (size % 2 == 0) {
                    //偶数个：与上一条组成一行
                    alldata.add(new DoubleImageItem(imageList.get(i - 1), imageItem));
                } else {
                    //奇数个：最后一条单独一行
                    alldata.add(new DoubleImageItem(imageItem, null));
                }
            } else {
                //每逢奇数下标，取上一条和自己组成一行
                if (i % 2 == 1) {
                    alldata.add(new DoubleImageItem(imageList.get(i - 1), imageItem));
                }
            }
        }
    }

    public void setImageList(List<ImageItem> imageList) {
        this.imageList = imageList;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public static class ImageItem {

        private String imageThumbUrl;//缩略图
        private String imageUrl;//图片url
        /**
         * Filled in by getShowData from the local file check.
         */
        private boolean isDownLoad;

        public String getImageThumbUrl() {
            return imageThumbUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isDownLoad() {
            return isDownLoad;
        }

        public void setDownLoad(boolean downLoad) {
            isDownLoad = downLoad;
        }

        public void setImageThumbUrl(String imageThumbUrl) {
            this.imageThumbUrl = imageThumbUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }


    }


    /**
     * One grid row. getShowData leaves rightItem null for the unpaired last item of an odd-sized
     * page.
     */
    public static class DoubleImageItem {
        public ImageItem leftItem;
        public ImageItem rightItem;

        public DoubleImageItem(ImageItem left, ImageItem right) {
            this.leftItem = left;
            this.rightItem = right;
        }
    }
}
