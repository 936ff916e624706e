package com.melrovel.fu.activity.iview;

import com.melrovel.base.activity.IBaseView;

/**
 * Marker view interface that adds no methods to IBaseView.
 */
public interface IAutoRecommendView extends IBaseView {
}
