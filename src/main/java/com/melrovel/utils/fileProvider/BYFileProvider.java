package com.melrovel.utils.fileProvider;

import android.support.v4.content.FileProvider;

/**
 * Empty FileProvider subclass; its URIs use the authority package name plus ".byfileprovider".
 */
public class BYFileProvider extends FileProvider {
}
