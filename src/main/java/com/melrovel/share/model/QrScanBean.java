package com.melrovel.share.model;

/**
 * 扫码分享
 */
public class QrScanBean extends ShareBean {

}
