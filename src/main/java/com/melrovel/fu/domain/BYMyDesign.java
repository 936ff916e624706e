package com.melrovel.fu.domain;

/**
 * One saved design in "my designs": its preview images, id, name and creation time.
 */
public class BYMyDesign {

    private String src;
    private String fixSrc;
    private long designid;
    private String text;
    private String createTime;

    public BYMyDesign(String src, String fixSrc, long designid, String text, String createTime) {
        this.src = src;
        this.fixSrc = fixSrc;
        this.designid = designid;
        this.text = text;
        this.createTime = createTime;
    }

    public String getSrc() {
        return src;
    }

    public String getFixSrc() {
        return fixSrc;
    }

    public long getDesignid() {
        return designid;
    }

    /**
     * The design id as text, for comparing with ids that arrive as strings.
     */
    public String getId() {
        return String.valueOf(designid);
    }

    public String getText() {
        return text;
    }

    public String getCreateTime() {
        return createTime;
    }
}
