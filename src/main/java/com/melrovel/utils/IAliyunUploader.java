/*
 * The methods here have empty bodies, so upload and cancel have no effect and the listener never
 * receives onStart or onSuccess.
 */
package com.melrovel.utils;


public class IAliyunUploader {

    public IAliyunUploader(){

    }

    public void upload(final String bucket, final String sourcePath,final boolean hasExists, final UploadListener listener){

    }

    public void cancel(){

    }

    public interface UploadListener{

        void onStart();

        void onSuccess(final String fileId);
    }
}
