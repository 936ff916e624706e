/*
 * Keeps one shared FontManager that maps font file names to Typeface objects loaded from a "font"
 * folder under the app files directory. It also holds a list of font entries used to look up
 * download URLs. init replaces the shared instance. getInstance builds one lazily, with the
 * application context and an empty list, when none exists or after release. isFontAvailable and
 * loadFont share the typeface cache: both check it first and then the file on disk, and loadFont
 * fills the cache so later lookups skip file access.
 */
package com.melrovel.design.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.design.module.TextBean;
import com.melrovel.utils.BYSystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理字体，包括字体的查询、加载
 */
public class FontManager {

    /**
     * Thrown by loadFont for an empty name, a missing file or a failed load; the message carries
     * the requested name.
     */
    static class FontNotFoundException extends Exception {
        public FontNotFoundException(String fontName) {
            super("没有找到字体：" + fontName);
        }
    }

    private static FontManager instance;
    public static FontManager getInstance() {
        if (instance == null) {
            init(MelrovelApplication.getAppContext(),null);
        }
        return instance;
    }
    /**
     * Each call creates a fresh manager, so typefaces cached by the previous instance are dropped;
     * a null list keeps the empty default list.
     */
    public static void init(Context context, List<TextBean.FontList> list) {
        FontManager fontManager = new FontManager();
        fontManager.context = context;
        if(null != list){
            fontManager.fontList = list;
        }
        instance = fontManager;
    }

    private Context context;
    private List<TextBean.FontList> fontList = new ArrayList<>();

    /** 保存所有Font */
    private Map<String, Typeface> typefaceCache = new LinkedHashMap<>();

    /**
     * A cached typeface counts as available even if its file is later removed; otherwise only the
     * file's existence is checked, not whether it can be parsed.
     */
    public synchronized boolean isFontAvailable(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return false;
        }
        Typeface font = typefaceCache.get(fontName);
        if (font != null) {
            return true;
        }
        File fontFile = new File(getFontDir(), fontName);
        return fontFile.exists();
    }

    /**
     * 加载字体
     * 如果字体不存在或加载失败，抛出异常
     */
    public synchronized Typeface loadFont(String fontName) throws FontNotFoundException {
        if (TextUtils.isEmpty(fontName)) {
            throw new FontNotFoundException(fontName);
        }
        Typeface font = typefaceCache.get(fontName);
        if (font == null) {
            try {
                // 创建File对象
                File fontFile = new File(getFontDir(), fontName);
                if (fontFile.exists()) {
                    font = Typeface.createFromFile(fontFile);
                    // The cache is filled only after a successful load, so a failed name is tried
                    // again on the next call.
                    typefaceCache.put(fontName, font);
                    return font;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                throw new FontNotFoundException(fontName);
            }
            // Reached when the font file does not exist on disk.
            throw new FontNotFoundException(fontName);
        }
        return font;
    }

    /** 获取存放字体的文件夹 */
    public File getFontDir() {
        return new File(BYSystemUtils.getFilesDirPath(context)
                + File.separator + "font");
    }

    /** 获取字体的本地绝对路径 */
    public String getFontPath(String fontName) {
        return new File(getFontDir(), fontName).getAbsolutePath();
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // Dropping the instance means the next getInstance creates a new manager without the font
        // list that was passed to init.
        typefaceCache.clear();
        instance = null;
        System.gc();
    }

    //获取字体的下载链接
    public String getFontUrl(String fontName){
        // Returns the URL of the first entry whose name matches exactly, or null when none
        // matches.
        for(TextBean.FontList f: fontList){
            if(fontName.equals(f.fontName)){
                return  f.fontUrl;
            }
        }
        return null;
    }
}
