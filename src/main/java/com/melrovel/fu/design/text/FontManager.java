/*
 * Keeps one process-wide font registry. init builds the single instance from a context and an
 * optional list of font entries with download URLs, and getInstance creates one from the
 * application context when none exists. Fonts are files named after the font inside a "font"
 * folder under a directory obtained from the context. Loaded Typefaces are cached by name, so
 * later lookups skip the file. release drops both the cache and the instance, so the next
 * getInstance starts with an empty cache and no URL list.
 */
package com.melrovel.fu.design.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.design.model.TextBean;
import com.melrovel.utils.BYSystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FontManager {

    private Context context;
    /**
     * Insertion-ordered cache keyed by font name; only loadTypeface adds to it.
     */
    private Map<String, Typeface> typefaceCache = new LinkedHashMap<>();
    private List<TextBean.FontList> fontList = new ArrayList<>();

    public static void init(Context context, List<TextBean.FontList> fontList) {
        FontManager fontManager = new FontManager();
        fontManager.context = context;
        if (fontList != null) {
            // A null list keeps the empty default, so getFontUrl can iterate without a null check.
            fontManager.fontList = fontList;
        }
        instance = fontManager;
    }

    private static FontManager instance;

    public static FontManager getInstance() {
        if (instance == null) {
            init(BYApplication.getAppContext(), null);
        }
        return instance;
    }

    public synchronized boolean isFontAvailable(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return false;
        }
        // A cached Typeface counts as available even if its file has since been removed.
        if (typefaceCache.get(fontName) != null) {
            return true;
        }
        return new File(getFontDir(), fontName).exists();
    }

    /**
     * Returns the cached Typeface, or creates one from the font file and caches it. An empty name,
     * a missing file and a creation failure all end in FontNotFoundException, whose message
     * includes the font name.
     */
    public synchronized Typeface loadTypeface(String fontName) throws FontNotFoundException {
        if (TextUtils.isEmpty(fontName)) {
            throw new FontNotFoundException(fontName);
        }
        Typeface typeface = typefaceCache.get(fontName);
        if (typeface == null) {
            try {
                File fontFile = new File(getFontDir(), fontName);
                if (fontFile.exists()) {
                    typeface = Typeface.createFromFile(fontFile);
                    typefaceCache.put(fontName, typeface);
                    return typeface;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new FontNotFoundException(fontName);
            }
            // Reached when the font file does not exist.
            throw new FontNotFoundException(fontName);
        }
        return typeface;
    }

    static class FontNotFoundException extends Exception {
        public FontNotFoundException(String fontName) {
            super("没有找到字体：" + fontName);
        }
    }

    public File getFontDir() {
        return new File(BYSystemUtils.e(context).getAbsolutePath() + File.separator + "font");
    }

    /**
     * Linear scan for the first entry whose name equals fontName; returns null when none matches.
     * fontName must be non-null, since equals is called on it.
     */
    public String getFontUrl(String fontName) {
        String fontUrl = null;
        for (TextBean.FontList item : fontList) {
            if (fontName.equals(item.fontName)) {
                fontUrl = item.fontUrl;
                break;
            }
        }
        return fontUrl;
    }

    /**
     * After this, getInstance builds a fresh manager without the URL list that was given to init.
     */
    public void release() {
        typefaceCache.clear();
        instance = null;
        System.gc();
    }

}
