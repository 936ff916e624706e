package com.melrovel.coffee.printutil;

import com.melrovel.utils.IAliyunUploader;

/**
 * Implements IAliyunUploader.UploadListener but declares no members of its own.
 */
class ImageArrayUploadUtil$1 implements IAliyunUploader.UploadListener {
}
