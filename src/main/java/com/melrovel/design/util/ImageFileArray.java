/*
 * Keeps ImageFile entries in insertion order and finds one by exact name with a linear scan.
 */
package com.melrovel.design.util;

import java.util.ArrayList;
import java.util.List;

public class ImageFileArray {
	private List<ImageFile> imageFiles;

	public ImageFileArray() {
		imageFiles = new ArrayList<ImageFile>();
	}

	public void add(ImageFile imageFile) {
		this.imageFiles.add(imageFile);
	}

	/**
	 * Returns the first entry whose name equals the argument, or null; name must not be null.
	 */
	public ImageFile findByName(String name) {
		ImageFile imageFile;
		for (int i = 0; i < this.imageFiles.size(); i++) {
			imageFile = this.imageFiles.get(i);
			if (name.equals(imageFile.getName())) {
				return imageFile;
			}
		}
		return null;
	}
}
