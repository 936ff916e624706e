package com.melrovel.share.biz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 短信分享：打开短信编辑界面，正文为分享文字
 */
public class SmsShare {

    public void shareSms(Context context, String shareText) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", shareText);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
