package com.melrovel.fu.business.friends.view.drag.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

/**
 * Footer drawn as a bulge (a quadratic bezier curve) that grows with the pull, with a vertical text
 * beside it: the normal text until the pull passes the drag distance, then the release text. An
 * optional icon sits above the text.
 */
public class BezierFooterDrawer implements IFooterDrawer {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float dragDistance;
    private final String normalText;
    private final String releaseText;
    private final Drawable icon;
    private final int iconSize;
    private final float textOffset;

    private BezierFooterDrawer(Builder builder) {
        float density = builder.context.getResources().getDisplayMetrics().density;
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(builder.color);
        textPaint.setColor(builder.textColor);
        textPaint.setTextSize(builder.textSize * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dragDistance = builder.dragDistance * density;
        normalText = builder.normalText;
        releaseText = builder.releaseText;
        icon = builder.icon;
        iconSize = (int) (builder.iconSize * density);
        textOffset = builder.textOffset * density;
    }

    @Override
    public float getTriggerDistance() {
        return dragDistance;
    }

    @Override
    public void drawFooter(Canvas canvas, float left, float top, float right, float bottom, float pulled) {
        float width = right - left;
        if (width <= 0) {
            return;
        }
        // A flat edge at the right, bulging left toward the content as the pull grows.
        path.reset();
        path.moveTo(right, top);
        path.quadTo(left - width, (top + bottom) / 2, right, bottom);
        path.close();
        canvas.drawPath(path, shapePaint);

        String text = pulled >= dragDistance ? releaseText : normalText;
        float centerX = left + width / 2 + textOffset;
        float y = (top + bottom) / 2;
        if (icon != null && iconSize > 0) {
            int iconLeft = (int) (centerX - iconSize / 2f);
            int iconTop = (int) (y - iconSize);
            icon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
            icon.draw(canvas);
            y += iconSize / 2f;
        }
        if (text == null || text.length() == 0) {
            return;
        }
        // One character per line, centred on the middle of the footer.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float startY = y - lineHeight * text.length() / 2f - fm.ascent;
        for (int i = 0; i < text.length(); i++) {
            canvas.drawText(String.valueOf(text.charAt(i)), centerX, startY + i * lineHeight, textPaint);
        }
    }

    public static class Builder {
        private final Context context;
        private final int color;
        private float dragDistance = 80f;
        private String normalText = "";
        private String releaseText = "";
        private Drawable icon;
        private int iconSize;
        private int textColor = 0xff999999;
        private float textSize = 12f;
        private float textOffset;

        public Builder(Context context, int color) {
            this.context = context;
            this.color = color;
        }

        /**
         * Pull distance in dp past which a release triggers.
         */
        public Builder setDragDistance(float dragDistance) {
            this.dragDistance = dragDistance;
            return this;
        }

        public Builder setNormalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public Builder setReleaseText(String releaseText) {
            this.releaseText = releaseText;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Icon size in dp.
         */
        public Builder setIconSize(int iconSize) {
            this.iconSize = iconSize;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Horizontal shift of the text in dp.
         */
        public Builder setTextOffset(float textOffset) {
            this.textOffset = textOffset;
            return this;
        }

        public BezierFooterDrawer build() {
            return new BezierFooterDrawer(this);
        }
    }
}
