/*
 * Reads an upload response whose imageInfo object carries the URL of the uploaded image.
 */
package com.melrovel.fu.model.order;

import com.google.gson.annotations.SerializedName;

public class UploadImageBean {

	@SerializedName(value = "imageInfo")
	public ImageInfo imageInfo;

	public static class ImageInfo{
		@SerializedName("imageUrl")
		public String  imageUrl;
	}

}
