package com.melrovel.share.biz;

import android.content.Context;
import android.content.Intent;

/**
 * 其他方式分享：系统分享面板，分享文字
 */
public class OtherShare {

    public void shareOther(Context context, String shareText) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, shareText);
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
