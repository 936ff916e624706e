/*
 * Uploads queued local images one at a time through AliyunUploadHelper and reports progress to an
 * OnUploadListener. Callers queue images with enqueueImage or the two indexed variants, may call
 * updateIndexes to number them, then call startUpload. Each helper callback posts its result to
 * the handler, which moves a successful image from pendingImages to uploadedImages and starts the
 * next one, or reports the failure and stops. The stopped flag, set by cancel, makes the handler
 * drop every message.
 */
package com.melrovel.fu.design.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

public class UploadController {

    private static final String TAG = UploadController.class.getSimpleName();
    /**
     * The head is the image being uploaded; it is removed only once its upload succeeds.
     */
    private Queue<UploadImage> pendingImages = new LinkedList<>();
    /**
     * Successful images in completion order; nothing here clears it, and this queue itself is what
     * onAllUploaded receives.
     */
    private Queue<UploadImage> uploadedImages = new LinkedList<>();
    private Context context;
    /**
     * Stays -1 until updateIndexes runs, and that value is what onImageUploaded reports as the
     * total.
     */
    private int totalCount = -1;
    private AliyunUploadHelper uploadHelper;
    private OnUploadListener listener;
    private boolean stopped;
    /**
     * Created without a Looper argument, so it runs on the thread that built the controller. What
     * -1 starts the chain; what 0 carries a finished UploadImage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!stopped) {
                switch (msg.what) {
                    case -1:
                        if (!pendingImages.isEmpty()) {
                            if (listener != null) {
                                listener.onUploadStarted();
                            }

                            // Peek rather than poll: the image stays pending until markUploaded
                            // removes it after success.
                            UploadImage image = pendingImages.peek();
                            uploadImage(image);
                        }
                        break;
                    case 0:
                        UploadImage uploadResult = (UploadImage) msg.obj;
                        if (uploadResult.succeeded) {
                            // markUploaded drops the queue head, which is this image as long as
                            // only one upload runs at a time.
                            markUploaded(uploadResult);

                            if (listener != null) {
                                listener.onImageUploaded(uploadResult.index, totalCount);
                            }

                            if (!pendingImages.isEmpty()) {
                                UploadImage image = pendingImages.peek();
                                uploadImage(image);
                            } else {
                                if (listener != null) {
                                    listener.onAllUploaded(uploadedImages);
                                }
                            }
                        } else {
                            // A failure ends the chain; the image stays at the head, so a later
                            // startUpload tries it first.
                            if (listener != null) {
                                listener.onUploadFailed();
                            }
                        }
                        break;
                }
            }
        }
    };

    public UploadController(Context context) {
        this.context = context;

        uploadHelper = new AliyunUploadHelper(this.context);
    }

    private void markUploaded(UploadImage image) {
        pendingImages.poll();
        uploadedImages.offer(image);
    }

    private Message createResultMessage(UploadImage image) {
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = image;
        return message;
    }

    /**
     * Sets stopped before clearing queued messages, so a result posted after this is also ignored;
     * pending images are kept.
     */
    public void cancel() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        uploadHelper.cancelUpload();
    }

    public static interface OnUploadListener {
        void onUploadStarted();
        void onImageUploaded(int index, int total);
        void onAllUploaded(Queue<UploadImage> images);
        void onUploadFailed();
    }

    /**
     * The given index goes into groupId; the index field is set only by updateIndexes.
     */
    public void addIndexedImage(int index, String path) {
        UploadImage image = new UploadImage();
        image.type = UploadImage.TYPE_INDEXED_IMAGE;
        image.localPath = path;
        image.groupId = index;
        pendingImages.offer(image);
    }

    /**
     * Starting goes through the handler, so onUploadStarted and the first upload run on its
     * thread. With nothing pending, onAllUploaded fires at once with whatever uploadedImages
     * already holds.
     */
    public void startUpload(final OnUploadListener listener) {
        stopped = false;
        uploadHelper.resumeUpload();
        this.listener = listener;
        if (!pendingImages.isEmpty()) {
            handler.sendEmptyMessage(-1);
        } else {
            if (this.listener != null) {
                this.listener.onAllUploaded(uploadedImages);
            }
        }
    }

    /**
     * Both outcomes come back through createResultMessage as what 0; on success the helper's
     * object key is stored in remoteUrl.
     */
    public void uploadImage(final UploadImage image) {

        String localPath = image.localPath;

        Log.i(TAG, "upload:" + localPath);

        uploadHelper.upload(localPath, new AliyunUploadHelper.UploadListener() {
            @Override
            public void onUploadFailure() {
                Log.i(TAG, "fail");
                image.succeeded = false;
                handler.sendMessage(createResultMessage(image));
            }

            @Override
            public void onUploadSuccess(String objectKey) {
                Log.i(TAG, "success:" + objectKey);
                image.remoteUrl = objectKey;
                image.succeeded = true;
                handler.sendMessage(createResultMessage(image));
            }
        });
    }

    public void enqueueImage(String path) {
        UploadImage image = new UploadImage();
        image.type = UploadImage.TYPE_SIMPLE_IMAGE;
        image.localPath = path;
        pendingImages.offer(image);
    }

    /**
     * Numbers pending images in queue order and records their count: with three pending, indexes
     * become 0, 1, 2 and totalCount 3, so the first success reports (0, 3). Images added later
     * keep index 0 until this runs again.
     */
    public void updateIndexes() {
        totalCount = pendingImages.size();
        int index = 0;
        for (UploadImage image : pendingImages) {
            image.index = (index++);
        }
    }

    public void addIndexedImageKind(int groupId, String path) {
        UploadImage image = new UploadImage();
        image.type = UploadImage.TYPE_INDEXED_IMAGE_KIND;
        image.localPath = path;
        image.groupId = groupId;
        pendingImages.offer(image);
    }
}
