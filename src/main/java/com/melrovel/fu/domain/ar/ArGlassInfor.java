/*
 * Holds one glasses SKU entry parsed by Gson and drives the download indicators in its list row.
 * The three transient view fields are bound from outside this class. The start, finish and cancel
 * methods toggle the views' visibility and the isDownloading flag. Finishing stamps
 * skuCacheStatus, which isALLDownload then reads to judge whether the cache is still fresh.
 */
package com.melrovel.fu.domain.ar;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.melrovel.ui.ProgressWheel;
import com.google.gson.annotations.SerializedName;

public class ArGlassInfor {
    @SerializedName("suId")
    public String suId;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("eyeglass")
    public String eyeglass;
    @SerializedName("frameglass")
    public String frameglass;
    @SerializedName("legglass")
    public String legglass;
    @SerializedName("rs")
    public String rs;
    @SerializedName("routeUrl")
    public String routeUrl;
    //眼镜预缓存判断
    public SKUCacheStatus skuCacheStatus;

    public boolean isBlankTab = false;

    /**
     * Gson skips transient fields, so views and download state never go into or come out of JSON.
     */
    public transient ImageView imgDownLoadIcon;

    public transient ProgressWheel progressWheel;

    public transient ImageView downLoadedStatus;

    private transient Animation animation;

    public transient boolean isDownloading = false;

    public boolean isChecked = false;

    /**
     * Each view is changed only when its tag equals suId, so a view that is now tagged for another
     * item is left alone. The done marker is shown only for a checked item. Stamping preCacheTime
     * with the current time makes isALLDownload true for the next ten minutes.
     */
    public void downLoadAllResources() {
        if (progressWheel != null && progressWheel.getTag() != null && progressWheel.getTag().equals(suId)) {
            progressWheel.setVisibility(View.GONE);
        }

        if (isChecked && downLoadedStatus != null && downLoadedStatus.getTag() != null && downLoadedStatus.getTag().equals(suId)) {
            downLoadedStatus.setVisibility(View.VISIBLE);
        }

        if (imgDownLoadIcon != null && imgDownLoadIcon.getTag() != null && imgDownLoadIcon.getTag().equals(suId))
            imgDownLoadIcon.setVisibility(View.GONE);
        isDownloading = false;
        if (skuCacheStatus != null) {
            skuCacheStatus.preCacheTime = System.currentTimeMillis();
        }
    }

    /**
     * False when no cache status is attached; otherwise the negation of isCacheInvalided.
     */
    public boolean isALLDownload() {
        return skuCacheStatus != null && !skuCacheStatus.isCacheInvalided();
    }

    /**
     * Returns the row to the not-downloaded look: progress and done marker hidden, download icon
     * shown. The cache stamp is left as it is.
     */
    public void shutDownDownloadResources() {
        if (progressWheel != null && progressWheel.getTag() != null && progressWheel.getTag().equals(suId)) {
            progressWheel.setVisibility(View.GONE);
        }
        if (imgDownLoadIcon != null && imgDownLoadIcon.getTag() != null && imgDownLoadIcon.getTag().equals(suId))
            imgDownLoadIcon.setVisibility(View.VISIBLE);
        if (downLoadedStatus != null && downLoadedStatus.getTag() != null && downLoadedStatus.getTag().equals(suId))
            downLoadedStatus.setVisibility(View.GONE);
        isDownloading = false;
    }

    /**
     * Shows progress and hides the download icon under the same tag check; the done marker is not
     * touched.
     */
    public void startDownLoadResource() {
        if (progressWheel != null && progressWheel.getTag() != null && progressWheel.getTag().equals(suId)) {
            progressWheel.setVisibility(View.VISIBLE);
        }
        if (imgDownLoadIcon != null && imgDownLoadIcon.getTag() != null && imgDownLoadIcon.getTag().equals(suId))
            imgDownLoadIcon.setVisibility(View.GONE);
        isDownloading = true;
    }

    @Override
    public String toString() {
        // Includes the view references, so their own toString output appears here.
        return "ArGlassInfor{" +
                "suId='" + suId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", eyeglass='" + eyeglass + '\'' +
                ", frameglass='" + frameglass + '\'' +
                ", legglass='" + legglass + '\'' +
                ", rs='" + rs + '\'' +
                ", routeUrl='" + routeUrl + '\'' +
                ", skuCacheStatus=" + skuCacheStatus +
                ", isBlankTab=" + isBlankTab +
                ", imgDownLoadIcon=" + imgDownLoadIcon +
                ", progressWheel=" + progressWheel +
                ", downLoadedStatus=" + downLoadedStatus +
                ", animation=" + animation +
                ", isDownloading=" + isDownloading +
                ", isChecked=" + isChecked +
                '}';
    }
}
