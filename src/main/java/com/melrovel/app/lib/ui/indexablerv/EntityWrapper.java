/*
 * Holds one row of the indexable list: the data item plus its index key (the letter shown in the
 * side bar), its pinyin and sort keys, tag, type, position and group position. The setters are
 * package-private, so only classes in this package assign these values.
 */
package com.melrovel.app.lib.ui.indexablerv;

public class EntityWrapper<T> {

    private T data;

    private String indexKey;//显示在侧边栏的索引title
    private String pinyinKey;
    private String sortKey;
    private String tag;

    /**
     * Stays -1 until setPosition is called.
     */
    private int position = -1;
    /**
     * Integer.MAX_VALUE marks an unassigned group position;
     * AbstractHeaderFooterAdapter.buildWrappers replaces it, and IndexBar treats MAX_VALUE - 1
     * specially.
     */
    private int groupPosition = Integer.MAX_VALUE;
    private int type;

    void setIndexKey(String indexKey) {
        this.indexKey = indexKey;
    }

    void setTag(String tag) {
        this.tag = tag;
    }

    public String getIndexKey() {
        return indexKey;
    }

    void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getPinyinKey() {
        return pinyinKey;
    }

    int getGroupPosition() {
        return groupPosition;
    }

    public int getPosition() {
        return position;
    }

    public String getSortKey() {
        return sortKey;
    }

    public T getData() {
        return data;
    }

    void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    void setPinyinKey(String pinyinKey) {
        this.pinyinKey = pinyinKey;
    }

    public String getTag() {
        return tag;
    }

    void setData(T data) {
        this.data = data;
    }

    int getType() {
        return type;
    }

    void setPosition(int position) {
        this.position = position;
    }

    /**
     * Title rows use the same string for the index, pinyin and sort keys and carry no data.
     */
    EntityWrapper(String title, int groupPosition) {
        this.indexKey = title;
        this.pinyinKey = title;
        this.sortKey = title;
        this.groupPosition = groupPosition;
    }

    EntityWrapper() {
    }

    void setType(int type) {
        this.type = type;
    }
}
