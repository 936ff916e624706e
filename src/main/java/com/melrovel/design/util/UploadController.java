/*
 * Uploads queued images one at a time through AliyunUploadHelper and reports progress on the
 * thread whose Looper the handler was created on. The enqueue methods offer images to pending, and
 * updateIndices numbers them and fixes totalCount. A what -1 message starts the queue at its head.
 * Each successful upload posts a what 0 message; the handler then moves that image from pending to
 * completed, notifies the listener and starts the new head. When pending is empty, onAllUploaded
 * receives the completed queue.
 */
package com.melrovel.design.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melrovel.utils.AliyunUploadHelper;
import com.melrovel.utils.IAliyunUploader;

import java.util.LinkedList;
import java.util.Queue;

public class UploadController {
    /**
     * The head is the image currently uploading; it is removed only after its upload succeeds,
     * which keeps the order.
     */
    public Queue<UploadImage> pending = new LinkedList<>();
    public Queue<UploadImage> completed = new LinkedList<>();
    private boolean released;
    private AliyunUploadHelper uploader;
    private OnUploadListener listener;

    /**
     * Stays -1 until updateIndices sets it to the pending count; it is passed to onImageUploaded
     * as the total.
     */
    private int totalCount = -1;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once released is true, every message is ignored.
            if (released) {
                return;
            }
            switch (msg.what) {
                case -1:
                    if (!pending.isEmpty()) {
                        // 开始队列上传
                        if (listener != null) {
                            listener.onQueueStart();
                        }

                        // peek rather than poll: the image stays at the head until moveToCompleted
                        // removes it on success.
                        UploadImage poll = pending.peek();
                        if (poll != null)
                            startUpload(poll);
                    }
                    break;
                case 0:
                    UploadImage image = (UploadImage) msg.obj;
                    if (image.uploaded) {
                        moveToCompleted(image);
                        if (listener != null) {
                            listener.onImageUploaded(image, totalCount);
                        }
                        if (!pending.isEmpty()) {
                            // 继续上传队列中的下一张
                            UploadImage poll = pending.peek();
                            startUpload(poll);
                        } else {
                            if (listener != null) {
                                listener.onAllUploaded(completed);
                            }
                        }
                    } else {
                        // A failed image stays at the head of pending and the queue stops, because
                        // no next upload is started.
                        if (listener != null) {
                            listener.onUploadFailed();
                        }
                    }
                    break;
            }
        }
    };

    public UploadController(Context context) {
        uploader = new AliyunUploadHelper(context);
    }

    public void setOnUploadListener(OnUploadListener listener) {
        this.listener = listener;
    }

    private void moveToCompleted(UploadImage image) {
        // Assumes image is the head of pending, which holds because uploads run one at a time from
        // peek.
        pending.poll();
        completed.offer(image);
    }

    public void clearQueues() {
        pending.clear();
        completed.clear();
    }

    public void enqueueLocalImage(String imagePath) {
        UploadImage uploadImage = new UploadImage();
        uploadImage.type = UploadImage.TYPE_LOCAL;
        uploadImage.path = imagePath;
        pending.offer(uploadImage);
    }

    public void enqueueRemoteImage(String imagePath) {
        UploadImage uploadImage = new UploadImage();
        uploadImage.type = UploadImage.TYPE_REMOTE;
        uploadImage.path = imagePath;
        pending.offer(uploadImage);
    }

    public void enqueueCloudImage(String imagePath) {
        UploadImage uploadImage = new UploadImage();
        uploadImage.type = UploadImage.TYPE_CLOUD_PHOTO;
        uploadImage.path = imagePath;
        pending.offer(uploadImage);
    }

    /**
     * TYPE_INDEXED_LOCAL and TYPE_BY_POSITION entries are built the same way apart from type; both
     * keep the int in position.
     */
    public void enqueueImageAtIndex(int index, String imagePath) {
        UploadImage uploadImage = new UploadImage();
        uploadImage.type = UploadImage.TYPE_INDEXED_LOCAL;
        uploadImage.path = imagePath;
        uploadImage.position = index;
        pending.offer(uploadImage);
    }

    public void enqueueImageAtPosition(int position, String imagePath) {
        UploadImage image = new UploadImage();
        image.type = UploadImage.TYPE_BY_POSITION;
        image.path = imagePath;
        image.position = position;
        pending.offer(image);
    }

    /**
     * Call after enqueueing and before starting: e.g. three pending images get order 0, 1 and 2
     * and totalCount 3. Without this call, totalCount stays -1.
     */
    public void updateIndices() {
        totalCount = pending.size();
        int i = 0;
        for (UploadImage uploadImage : pending) {
            uploadImage.order = i++;
        }
    }

    /**
     * Only onSuccess posts to the handler, so queue and listener work runs on the handler's
     * thread; onStart only resets the flag.
     */
    public void startUpload(final UploadImage image) {
        String filePath = image.path;
        uploader.upload(filePath, new IAliyunUploader.UploadListener() {
            @Override
            public void onStart() {
                image.uploaded = false;
            }

            @Override
            public void onSuccess(String imageUrl) {
                image.url = imageUrl;
                image.uploaded = true;
                handler.sendMessage(buildMessage(image));
            }

        });
    }

    private Message buildMessage(UploadImage image) {
        // obtainMessage takes a pooled Message already targeted at this handler; what 0 marks an
        // upload result.
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.obj = image;
        return msg;
    }

    /**
     * onAllUploaded receives the controller's own completed queue, not a copy.
     */
    public interface OnUploadListener {
        void onUploadFailed();

        void onImageUploaded(UploadImage image, int total);

        void onAllUploaded(Queue<UploadImage> completedQueue);

        void onQueueStart();
    }
}
