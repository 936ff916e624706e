// Stand-in for ShareSDK (cn.sharesdk): no share platforms are set up here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
