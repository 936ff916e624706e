// Stand-in for React Native (com.facebook.react): the array the bridge hands to JS, kept in a Java ArrayList (no native peer).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object v : values) {
            if (v instanceof ReadableMap) {
                v = ((ReadableMap) v).toHashMap();
            } else if (v instanceof ReadableArray) {
                v = ((ReadableArray) v).toArrayList();
            }
            list.add(v);
        }
        return list;
    }

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        values.add(value);
    }

    @Override
    public String toString() {
        return toArrayList().toString();
    }
}
