package com.melrovel.fu.activity.iview;

import com.melrovel.base.activity.IBaseView;

/**
 * View side of the recommended-glasses screen: the presenter calls updateUi once a load ends.
 */
public interface IAutoRecommendView extends IBaseView {
    void updateUi();
}
