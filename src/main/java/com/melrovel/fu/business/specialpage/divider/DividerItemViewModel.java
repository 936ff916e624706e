/*
 * Divider row data: spacer height in pixels, as parsed by SpecialListModel.
 */
package com.melrovel.fu.business.specialpage.divider;

import com.melrovel.fu.business.specialpage.base.BaseViewModel;

public class DividerItemViewModel extends BaseViewModel {
    public int height;
}
