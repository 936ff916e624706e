/*
 * Banner component data. The banner count decides whether ImageItemView shows one image, a pager
 * or nothing.
 */
package com.melrovel.fu.business.specialpage.image;

import com.melrovel.fu.business.specialpage.base.BaseViewModel;
import com.melrovel.fu.business.specialpage.bean.BannerItemBean;

import java.util.List;

public class ImageItemViewModel extends BaseViewModel {

    public List<BannerItemBean> banners;

}
