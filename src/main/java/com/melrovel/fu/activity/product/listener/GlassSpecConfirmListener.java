/*
 * A callback that reports a confirmed choice as group index and id, spec index and id, and the
 * computed selection bean.
 */
package com.melrovel.fu.activity.product.listener;

import com.melrovel.fu.model.goodsDetail.StealthGlassSpecSelectBean;

public interface GlassSpecConfirmListener {
    void onGlassSpecConfirm(int glassGroupIndex,String glassGroupId, int specIndex,String specId,
                            StealthGlassSpecSelectBean calcedSpecSelectBean);
}
