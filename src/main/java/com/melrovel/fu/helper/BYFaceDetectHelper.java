/*
 * Runs native face detection on an image file off the main thread and delivers a result holding
 * face width and eye coordinates to a listener.
 */
package com.melrovel.fu.helper;

import android.os.AsyncTask;

import com.melrovel.fu.helper.interfaces.BYGlassesInterface;
import com.melrovel.helper.BYStringHelper;

public class BYFaceDetectHelper {

    static {
        // Loaded in a static block so the native library is present before detectFace can be
        // called.
        System.loadLibrary("faceDetect");
    }

    public static native DetectResult detectFace(String picPath);

    public static class BYFaceDetectTask extends AsyncTask<String, Void, DetectResult> {

        /**
         * 是否已进入 onPostExecute
         */
        public boolean isPostingResult = false;

        private BYGlassesInterface.OnDetectListener<DetectResult> listener;

        public BYFaceDetectTask(BYGlassesInterface.OnDetectListener<DetectResult> listener) {
            this.listener = listener;
        }

        @Override
        protected DetectResult doInBackground(String... params) {

            String picPath = null;

            // picPath is assigned inside the condition; a null, empty or missing first argument
            // returns null without calling native code, and the listener then receives null.
            if (params == null || params.length == 0
                    || BYStringHelper.isEmpty(picPath = params[0])) {
                return null;
            }

            DetectResult result = BYFaceDetectHelper.detectFace(picPath);

            return result;
        }

        @Override
        protected void onPreExecute() {
            isPostingResult = false;
        }

        @Override
        protected void onPostExecute(DetectResult detectResult) {
            // Set before the listener runs, so callers can see that the result is being delivered.
            isPostingResult = true;
            if (listener != null) {
                listener.onDetect(detectResult);
            }
        }
    }


    /**
     * 人脸识别结果
     */
    public static class DetectResult {

        public float faceWidth; // 头像宽度

        public int leftEyePointX; // 左眼横坐标

        public int leftEyePointY; // 左眼纵坐标

        public int rightEyePointX; // 右眼横坐标

        public int rightEyePointY; // 右眼纵坐标

        public int facePixels;    // 头像的具体宽度, 单位 "像素"

        @Override
        public String toString() {
            return "faceWidth = " + faceWidth + ", leftEyePointX = " + leftEyePointX
                    + ", leftEyePointY = " + leftEyePointY + ", rightEyePointX = "
                    + rightEyePointX + ", rightEyePointY = " + rightEyePointY;
        }
    }
}
