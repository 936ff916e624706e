/*
 * Derives a palette from a bitmap. extractPalette scales the bitmap down and reads its pixels.
 * toColorCounts tallies how often each RGB colour occurs, and topColors sorts those tallies to
 * return up to 16 colours, most frequent first. A null or empty bitmap gives null.
 */
package com.melrovel.design.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 取图像色板
 */

public class ImagePixelDealer {

    public static int[] extractPalette(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }

        Matrix matrix = new Matrix();
        // Shrinks to a fifth on each side, but never below one pixel, before counting. For example,
        // 1000x800 becomes 200x160, which is 32000 pixels instead of 800000.
        matrix.postScale(Math.max(0.2f, 1f / bitmap.getWidth()),
                Math.max(0.2f, 1f / bitmap.getHeight()));
        // Filtered scaling blends neighbouring pixels, so the counted colours can include mixes
        // not present in the source.
        Bitmap newBitMap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        int width = newBitMap.getWidth();
        int height = newBitMap.getHeight();
        // One int per pixel in row-major order; a stride equal to width fills it without gaps.
        int[] data = new int[width * height];
        newBitMap.getPixels(data, 0, width, 0, 0, width, height);

        return topColors(toColorCounts(data));
    }

    private static HashMap<Integer, Integer> toColorCounts(int[] data) {
        ArrayList<Integer> colors = new ArrayList<>();

        for (int aData : data) {
            // Alpha is masked off and Color.rgb sets it back to full, so pixels that differ only
            // in transparency count together; e.g. 0x80FF0000 and 0xFFFF0000 both become
            // 0xFFFF0000.
            int red = (aData & 0xff0000) >> 16;
            int green = (aData & 0x00ff00) >> 8;
            int blue = aData & 0x0000ff;
            colors.add(Color.rgb(red, green, blue));
        }

        HashMap<Integer, Integer> colorCounts = new HashMap<>();
        for (Integer color : colors) {
            if (colorCounts.containsKey(color)) {
                int newCount = colorCounts.get(color) + 1;
                colorCounts.put(color, newCount);
            } else {
                colorCounts.put(color, 1);
            }
        }

        return colorCounts;
    }

    private static int[] topColors(HashMap<Integer, Integer> colorCounts) {
        if (colorCounts == null) {
            return null;
        }

        Set<Map.Entry<Integer, Integer>> entrySets = colorCounts.entrySet();
        // An empty tally gives null rather than an empty array.
        if (entrySets == null || entrySets.size() <= 0) {
            return null;
        }
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(colorCounts.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(Map.Entry<Integer, Integer> entry1, Map.Entry<Integer, Integer> entry2) {
                // Sorts by descending count. The subtraction cannot overflow because counts are
                // positive and bounded by the pixel count.
                return entry2.getValue() - entry1.getValue();
            }
        });

        //最多16种颜色
        int length = list.size() > 16 ? 16 : list.size();
        // E.g. 40 distinct colours give 16 entries and 5 give 5. Ties keep HashMap iteration
        // order, since Collections.sort is stable.
        int[] colors = new int[length];
        for (int i = 0; i < length; i++) {
            Map.Entry<Integer, Integer> entry = list.get(i);
            colors[i] = entry.getKey();
        }

        return colors;
    }
}
