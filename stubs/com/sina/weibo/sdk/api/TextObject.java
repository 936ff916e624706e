// Stand-in for the Weibo share SDK (com.sina.weibo): shared text.
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
