/*
 * Holds one page of image results deserialized by Gson, plus helpers that bind each image to its
 * download state and on-screen views. getShowData marks every item as downloaded or not by looking
 * for its file in the local download folder, then packs the items into rows of three for display.
 * Each ImageItem keeps transient references to an ImageView and a ProgressBar. Its download
 * callbacks touch those views only while their tag still equals the item's imageUrl.
 */
package com.melrovel.design.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melrovel.design.util.MapFileUtil;
import com.melrovel.utils.FileUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ImageItemBean
{
    @SerializedName("pageIndex")
    private int              pageIndex;
    @SerializedName("imageList")
    private List<ImageItem> imageList;
    @SerializedName("pageSize")
    private int              pageSize;
    @SerializedName("pageCount")
    private int              pageCount;

    public ImageItemBean()
    {
    }


    /**
     * Appends rows to datas without clearing it, and a null or empty list adds nothing. Each row
     * takes items i, i+1 and i+2, padding with null past the end: with five items the rows are
     * (0,1,2) and (3,4,null).
     */
    public void getShowData(ArrayList<DoubleImageItem> datas, Context c)
    {
        if (imageList != null && imageList.size() != 0)
        {
            int size = imageList.size();

            for (int i = 0; i < size && i < size; i++)
            {
                ImageItem item = imageList.get(i);
                String fileName = MapFileUtil.getFileName(item.getImageUrl());
                // An item counts as downloaded when a file named from its URL exists in the
                // download folder.
                boolean isDownload = FileUtil.fileExistsIn(MapFileUtil.getDownloadDir(c), fileName);
                item.setDownLoad(isDownload);
                ImageItem item1 = i + 1 < size ? imageList.get(i + 1) : null;
                if (i + 1 < size)
                {
                    fileName = MapFileUtil.getFileName(item1.getImageUrl());
                    isDownload = FileUtil.fileExistsIn(MapFileUtil.getDownloadDir(c), fileName);
                    item1.setDownLoad(isDownload);
                }


                ImageItem item2 = i + 2 < size ? imageList.get(i + 2) : null;
                if (i + 2 < size)
                {
                    fileName = MapFileUtil.getFileName(item2.getImageUrl());
                    item2.setDownLoad(FileUtil.fileExistsIn(MapFileUtil.getDownloadDir(c),fileName));
                }
                // These two increments plus the loop's own step advance i by three per row.
                i++;
                i++;
                datas.add(new DoubleImageItem(item, item1, item2));

            }
        }

    }

    public List<ImageItem> getImageList()
    {
        return imageList;
    }


    public int getPageCount()
    {

        return pageCount;
    }

    public int getPageIndex()
    {

        return pageIndex;
    }

    public int getPageSize()
    {

        return pageSize;
    }

    public void setImageList(List<ImageItem> imageList)
    {
        this.imageList = imageList;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }


    public static class ImageItem
    {
        @SerializedName("imageUrl")
        private String imageUrl;
        @SerializedName("imageThumbUrl")
        private String imageThumbUrl;
        /**
         * Gson skips transient fields; these public fields point at the views currently showing
         * this item and are assigned by callers.
         */
        public   transient ImageView     imageView;
        public  transient ProgressBar mProgressbar;

        /**
         * Serialized under its own key, so the flag also round-trips through JSON.
         */
        @SerializedName("isDownLoad")
        private boolean isDownLoad;

        public ImageItem()
        {
        }


        public String getImageThumbUrl()
        {
            return imageThumbUrl;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public boolean isDownLoad()
        {
            return isDownLoad;
        }

        public void setDownLoad(boolean downLoad)
        {
            isDownLoad = downLoad;
        }

        public void setImageThumbUrl(String imageThumbUrl)
        {
            this.imageThumbUrl = imageThumbUrl;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        /**
         * Returns before setting the flag when imageUrl is empty. Views are hidden only if their
         * tag matches imageUrl, so a view re-tagged for another image is left alone.
         */
        public void downLoadCompleted() // 下载完成，隐藏 imageView 和进度条
        {
            if (TextUtils.isEmpty(imageUrl))
                return;
            isDownLoad = true;
            if (imageView != null)
            {
                if (imageUrl.equals(imageView.getTag()))
                {
                    imageView.setVisibility(View.GONE);
                }
            }
            if (mProgressbar != null)
            {
                if (imageUrl.equals(mProgressbar.getTag()))
                {
                    mProgressbar.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Does nothing unless the progress bar exists and is tagged with this URL; then the image
         * is hidden and the bar is shown with the new value.
         */
        public void updateProgress(int progress)
        {
            if(TextUtils.isEmpty(imageUrl))
                return;
            if(mProgressbar != null)
            {
                if(imageUrl.equals(mProgressbar.getTag()))
                {
                    if(imageView != null) imageView.setVisibility(View.GONE);
                    mProgressbar.setVisibility(View.VISIBLE);
                    mProgressbar.setProgress(progress);
                }
            }
        }

        /**
         * Restores the not-downloaded state: clears the flag, shows the image and hides the bar,
         * again only for views tagged with this URL.
         */
        public void downLoadCancel()
        {
            isDownLoad = false;
            if (imageView != null && imageUrl.equals(imageView.getTag()))
            {
                imageView.setVisibility(View.VISIBLE);
            }
            if (mProgressbar != null && imageUrl.equals(mProgressbar.getTag()))
            {
                mProgressbar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One display row of up to three items; middle and right are null when the list runs out.
     */
    public static class DoubleImageItem
    {
        public ImageItem leftItem;
        public ImageItem middleItem;
        public ImageItem rightItem;

        public DoubleImageItem(ImageItem left, ImageItem middle, ImageItem right)
        {
            leftItem = left;
            middleItem = middle;
            rightItem = right;
        }

    }


}
