/*
 * Item views that bind an IItemBaseBean subtype and can clear their selection.
 */
package com.melrovel.fu.business.friends.view;

import com.melrovel.fu.business.friends.bean.IItemBaseBean;

public interface ISelectItemView<DATA extends IItemBaseBean> {

    void setData(DATA data);

    void clearSelection();

}
