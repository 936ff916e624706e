/*
 * Backs the photo grid of a new post, holding local photo paths plus a trailing "add photo" cell
 * while fewer than maxPhotos are held. uploadedUrls maps each local path to its server URL once
 * the caller records an upload, so hasUploadedUrl can skip uploaded photos. getJoinedUploadedUrls
 * then lists the URLs in photo order. Tapping a photo's remove button drops the path, refreshes,
 * and reports the new count. Removing a photo leaves its uploadedUrls entry in place.
 */
package com.melrovel.fu.business.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;

import com.melrovel.fu.R;
import com.melrovel.utils.BYImageLoaderUtil;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MomentPhotoPostAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<String> photoPaths;
    /**
     * 若以下集合中不包含某一本地照片路径，
     * 则该照片尚未上传过
     * key - 本地照片路径
     * value - 上传到服务器照片地址
     */
    private HashMap<String, String> uploadedUrls;

    /**
     * May stay null; it is checked before each count report.
     */
    public IOnPhotoNumChangeListener photoNumChangeListener;
    /**
     * Defaults to 9; setMaxPhotos ignores values below 1.
     */
    private int maxPhotos;

    public MomentPhotoPostAdapter(Context context) {
        this.context = context;
        photoPaths = new ArrayList<>();
        uploadedUrls = new HashMap<>();
        maxPhotos = 9;
    }

    public void setMaxPhotos(@IntRange(from = 1) int maxPhotos) {
        if (maxPhotos < 1) {
            return;
        }
        this.maxPhotos = maxPhotos;
    }

    /**
     * 构建用,分割的上传后的地址
     */
    public String getJoinedUploadedUrls() {
        // Follows photoPaths order, so paths a, b uploaded as u1, u2 give "u1,u2" and no photos
        // give an empty string. Every path needs an uploaded entry first, because a missing one
        // adds the text "null".
        StringBuilder urls = new StringBuilder();
        for (String photoPath : photoPaths) {
            urls.append(uploadedUrls.get(photoPath));
            urls.append(",");
        }
        if (urls.length() > 0) {
            // Drops the comma left after the last entry.
            urls.deleteCharAt(urls.length() - 1);
        }
        return urls.toString();
    }

    /**
     * Returns the live map, so changes through it affect hasUploadedUrl and the joined URLs.
     */
    public HashMap<String, String> getUploadedUrlMap() {
        return uploadedUrls;
    }

    @Override
    public int getCount() {
        // The add cell disappears once the limit is reached: with a limit of 9, three photos give
        // four cells and nine photos give nine.
        return photoPaths.size() == maxPhotos ? photoPaths.size() : photoPaths.size() + 1;
    }

    @Override
    public String getItem(int position) {
        // Positions past the photos return the "addPhoto" marker, which getView and
        // isAddPhotoPosition test for.
        return position < photoPaths.size() ? photoPaths.get(position) : "addPhoto";
    }

    /**
     * 获取照片本地路径列表
     */
    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout's root parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_moment_post_photo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if ("addPhoto".equals(getItem(position))) {
            holder.addImageLayout.setVisibility(View.VISIBLE);
            holder.showImageLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.addImageLayout.setVisibility(View.INVISIBLE);
            holder.showImageLayout.setVisibility(View.VISIBLE);
            BYImageLoaderUtil.loadRoundImageWithPlaceholder(context, getItem(position), holder.imageView,
                    ConvertUtils.dp2px(2), R.drawable.bg_nopic);

            // The listener captures the position at bind time; the refresh after removal rebinds
            // every cell, so later cells get their new positions.
            holder.removeImageView.setOnClickListener(view -> {
                photoPaths.remove(position);
                notifyDataSetChanged();
                if (photoNumChangeListener != null) {
                    photoNumChangeListener.onPhotoNumChanged(photoPaths.size());
                }
            });
        }
        return convertView;
    }

    /**
     * 是否是添加照片position
     *
     * @param position 列表位置
     * @return 是否为添加照片的位置
     */
    public boolean isAddPhotoPosition(int position) {
        return "addPhoto".equals(getItem(position));
    }

    /**
     * 构建用","分隔的照片本地路径
     *
     * @return 拼接后的字符串
     */
    public String getJoinedPhotoPaths() {
        StringBuilder pathBuilder = new StringBuilder();
        for (String photoPath : photoPaths) {
            pathBuilder.append(photoPath);
            pathBuilder.append(",");
        }
        if (pathBuilder.length() > 0) {
            pathBuilder.deleteCharAt(pathBuilder.length() - 1);
        }
        return pathBuilder.toString();
    }

    /**
     * 设置照片地址并刷新列表
     *
     * @param paths 照片本地路径列表
     */
    public void setPhotoPaths(ArrayList<String> paths) {
        // Keeps the caller's list itself, so later removals here and changes by the caller affect
        // the same list.
        photoPaths = paths;
        notifyDataSetChanged();
    }

    /**
     * 是否已经有对应的服务器上传地址
     * 若{@link #uploadedUrls}包含给定本地地址{@code photo}的key，
     * 则表明该照片已经上传到了服务器，返回true，
     * 否则返回false
     *
     * @param photo 本地照片地址
     * @return 是否已经有对应的服务器上传地址
     */
    public boolean hasUploadedUrl(String photo) {
        return uploadedUrls.containsKey(photo);
    }

    /**
     * 添加上传成功的图片
     * @param photo 本地照片路径
     * @param uploadedUrl 上传到服务器图片路径
     */
    public void putUploadedUrl(String photo, String uploadedUrl) {
        // A second upload for the same path replaces the stored URL.
        uploadedUrls.put(photo, uploadedUrl);
    }

    private class ViewHolder {
        private LinearLayout addImageLayout;
        private FrameLayout showImageLayout;
        private ImageView imageView;
        private ImageView removeImageView;

        public ViewHolder(View view) {
            addImageLayout = (LinearLayout) view.findViewById(R.id.layout_moment_post_add_image);
            showImageLayout = (FrameLayout) view.findViewById(R.id.layout_moment_post_show_image);
            imageView = (ImageView) view.findViewById(R.id.iv_moment_post_image);
            removeImageView = (ImageView) view.findViewById(R.id.iv_moment_post_remove_image);
        }
    }

    public interface IOnPhotoNumChangeListener {

        /**
         * 图片数量发生变化回调
         *
         * @param photosNum 变化后的图片数量
         */
        void onPhotoNumChanged(int photosNum);
    }
}
