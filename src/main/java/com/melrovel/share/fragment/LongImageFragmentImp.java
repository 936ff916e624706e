package com.melrovel.share.fragment;

import android.graphics.Bitmap;

/**
 * Contract for a fragment that renders its card into a share bitmap and can reset its QR-code
 * area.
 */
public interface LongImageFragmentImp {
    /**
     * 生成图片
     */
    Bitmap buildBitmap();

    /**
     * 重置二维码区域
     */
    void resetQrHint();
}
