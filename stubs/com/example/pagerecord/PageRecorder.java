// Stand-in for the page-name recorder (com.example.pagerecord): its build-time table of page names is not here, so no class has one recorded.
package com.example.pagerecord;

import java.util.HashMap;
import java.util.Map;

public class PageRecorder {

    private static final Map<Class<?>, String> PAGE_NAMES = new HashMap<>();

    /** The page name recorded for the class, or null. */
    public static String getPageName(Class<?> clazz) {
        synchronized (PAGE_NAMES) {
            return PAGE_NAMES.get(clazz);
        }
    }
}
