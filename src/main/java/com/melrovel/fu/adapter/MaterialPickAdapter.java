/*
 * Supplies a material picker with group titles, a material count, and per-group lists of items
 * that each expose a name and an image URL.
 */
package com.melrovel.fu.adapter;

import java.util.List;

public interface MaterialPickAdapter {

    String getGroupTitle(int groupPosition);

    int getMaterialCount();

    List<? extends IMaterial> getMaterials(int groupPosition);

    interface IMaterial {
        String name();

        String imageUrl();
    }
}
