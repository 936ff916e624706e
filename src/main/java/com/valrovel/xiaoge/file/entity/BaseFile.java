/*
 * Holds a module id, a content byte array and a next-id and next-offset pair, all four written
 * together by set. The class is package-private, so code in other packages reaches these fields
 * through the public subclass FileEntity.
 */
package com.valrovel.xiaoge.file.entity;

/**
 *
 * 文件
 */
class BaseFile {

    private byte[] content;
    private int moduleId;
    private int nextId;
    private int nextOffset;

    public byte[] getContent() {
        return content;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getNextId() {
        return nextId;
    }

    public int getNextOffset() {
        return nextOffset;
    }

    /**
     * Stores the caller's content array reference without copying, so later changes to that array
     * show through getContent.
     */
    public void set(int moduleId, byte[] content, int nextId, int nextOffset) {
        this.moduleId = moduleId;
        this.content = content;
        this.nextId = nextId;
        this.nextOffset = nextOffset;
    }

}
