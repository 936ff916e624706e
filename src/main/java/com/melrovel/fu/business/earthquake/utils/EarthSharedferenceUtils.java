/*
 * Static helpers over the private SharedPreferences file "earthquakeInfo", using commit so each
 * write completes before returning. Besides typed get and put, recordArea and getAreas keep a
 * most-recent-first list of up to 8 areas. The list is stored as one comma-joined string under
 * areasKey.
 */
package com.melrovel.fu.business.earthquake.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrovel.fu.constants.BYApplication;

import java.util.ArrayList;
import java.util.List;

public class EarthSharedferenceUtils {

    public static String cityNameKey = "city_name";

    public static String latitudeKey = "latitude";

    public static String longitudeKey = "longitude";

    public static String syncTimeKey = "sync_time";

    public static String eventIdKey = "event_id";

    public static String warningIdKey = "warnning_id";

    public static String areasKey = "areas";

    public static String earthquakeEventKey = "earthquake_event";

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    public static SharedPreferences getPreferences() {
        return BYApplication.getContext().getSharedPreferences("earthquakeInfo", Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as an empty string here, 0 in getLong and 0.0f in getFloat.
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * 记录地区，去重，保留最近的8条
     */
    public static void recordArea(String area) {
        // Example: with "A,B,C" stored, recording "B" removes it, puts it first and saves "B,A,C".
        // A new area added to 8 entries pushes the oldest out.
        List<String> areaList = getAreas();

        if (areaList.size() > 0) {
            for (int i = 0; i < areaList.size(); i++) {
                String record = areaList.get(i);
                if (record.equals(area)) {
                    areaList.remove(i);
                }
            }
        }

        areaList.add(0, area);

        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < 8 && i < areaList.size(); i++) {
            buffer.append(areaList.get(i)).append(",");
        }

        String recordStr = buffer.toString();
        // Cuts the trailing comma left by the join loop.
        if (recordStr.endsWith(",")) {
            recordStr = buffer.delete(buffer.lastIndexOf(","), buffer.length()).toString();
        }

        putString(areasKey, recordStr);
    }

    public static List<String> getAreas() {
        List<String> areas = new ArrayList<>();

        String areasStr = EarthSharedferenceUtils.getString(areasKey);
        if (TextUtils.isEmpty(areasStr)) {
            return areas;
        }

        // Reads at most 8 entries even if more were stored.
        String[] areaArray = areasStr.split(",");

        for (int i = 0; i < areaArray.length && i < 8; i++) {
            areas.add(areaArray[i]);
        }

        return areas;
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    public static void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).commit();
    }

    public static float getFloat(String key) {
        return getPreferences().getFloat(key, 0.0f);
    }
}
