/*
 * Result of one page load: the rows, whether any placeholder row was added, whether the page ended
 * with products, and the last product component's item count.
 */
package com.melrovel.fu.business.specialpage.model;

import com.melrovel.fu.business.specialpage.base.BaseViewModel;

import java.util.List;

public class SpecialListModelWrapper{

    public List<BaseViewModel> list;
    boolean isHasPlaceHolder;
    public boolean isProductLast;
    public int size;

}
