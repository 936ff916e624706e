/*
 * Header-row adapter that passes the title, footer and data to the base constructor and keeps item
 * type 1, which IndexBar places among the extra letters when its letter is not in the resource
 * array.
 */
package com.melrovel.app.lib.ui.indexablerv;

import java.util.List;

/**
 * @description adapter的分组头
 */

public abstract class IndexableHeaderAdapter<T> extends AbstractHeaderFooterAdapter<T> {

    public IndexableHeaderAdapter(String title, String footer, List<T> collection) {
        super(title, footer, collection);
    }

    @Override
    int getItemType() {
        return 1;
    }
}
