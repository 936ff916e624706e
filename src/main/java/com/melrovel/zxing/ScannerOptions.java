package com.melrovel.zxing;

import android.graphics.Color;

import com.google.zxing.BarcodeFormat;

/**
 * Look of the scanner's viewfinder and the formats it looks for. Sizes are in dp, text size in sp.
 */
public class ScannerOptions {

    public enum LaserStyle {
        /** A plain moving line in laserColor. */
        COLOR_LINE,
        /** A moving drawable given by resource id. */
        RES_LINE
    }

    int frameOutsideColor = Color.argb(96, 0, 0, 0);
    int frameStrokeColor = Color.WHITE;
    float frameStrokeWidth = 1f;
    int frameWidth = 240;
    int frameHeight = 240;
    int frameTopMargin = 0;
    int frameCornerLength = 15;
    int frameCornerWidth = 2;
    int frameCornerColor = Color.WHITE;
    boolean frameCornerInside = false;
    LaserStyle laserStyle = LaserStyle.COLOR_LINE;
    int laserLineResId = 0;
    BarcodeFormat[] scanModes = {BarcodeFormat.QR_CODE};
    String tipText = "";
    int tipTextSize = 14;
    int tipTextColor = Color.WHITE;
    int tipTextToFrameMargin = 20;

    public static class Builder {

        private final ScannerOptions options = new ScannerOptions();

        public Builder setFrameOutsideColor(int color) {
            options.frameOutsideColor = color;
            return this;
        }

        public Builder setFrameStrokeColor(int color) {
            options.frameStrokeColor = color;
            return this;
        }

        public Builder setFrameStrokeWidth(float widthDp) {
            options.frameStrokeWidth = widthDp;
            return this;
        }

        public Builder setFrameSize(int widthDp, int heightDp) {
            options.frameWidth = widthDp;
            options.frameHeight = heightDp;
            return this;
        }

        /**
         * Distance of the frame from the top; 0 centres it vertically.
         */
        public Builder setFrameTopMargin(int marginDp) {
            options.frameTopMargin = marginDp;
            return this;
        }

        public Builder setFrameCornerLength(int lengthDp) {
            options.frameCornerLength = lengthDp;
            return this;
        }

        public Builder setFrameCornerWidth(int widthDp) {
            options.frameCornerWidth = widthDp;
            return this;
        }

        public Builder setFrameCornerColor(int color) {
            options.frameCornerColor = color;
            return this;
        }

        public Builder setFrameCornerInside(boolean inside) {
            options.frameCornerInside = inside;
            return this;
        }

        public Builder setLaserStyle(LaserStyle style, int resId) {
            options.laserStyle = style;
            options.laserLineResId = resId;
            return this;
        }

        public Builder setScanMode(BarcodeFormat... formats) {
            if (formats != null && formats.length > 0) {
                options.scanModes = formats;
            }
            return this;
        }

        public Builder setTipText(String text) {
            options.tipText = text == null ? "" : text;
            return this;
        }

        public Builder setTipTextSize(int sizeSp) {
            options.tipTextSize = sizeSp;
            return this;
        }

        public Builder setTipTextColor(int color) {
            options.tipTextColor = color;
            return this;
        }

        public Builder setTipTextToFrameMargin(int marginDp) {
            options.tipTextToFrameMargin = marginDp;
            return this;
        }

        public ScannerOptions build() {
            return options;
        }
    }
}
