package com.melrovel.permission.runtime;

import android.Manifest;

/**
 * Runtime permissions grouped the way the app asks for them.
 */
public final class Permission {

    private Permission() {
    }

    public static final class Group {

        public static final String[] CAMERA = {Manifest.permission.CAMERA};

        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};

        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        private Group() {
        }
    }
}
