package com.valrovel.skindesigner.layer;

/**
 * Pixel data of a text or template-text layer, handed to the renderer: width and height in pixels,
 * the raw pixel bytes of the bitmap (its own config, ARGB_8888 for text) and their count. A size of
 * 0 tells the renderer there is no texture.
 */
public class aeTextureData {
    private int width;
    private int height;
    private long size;
    private byte[] buffer;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }
}
