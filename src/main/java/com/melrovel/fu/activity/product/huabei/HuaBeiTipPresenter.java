/*
 * Asks the server whether to show a Huabei hint for one item, then shows the hint text in the view
 * or hides the tip.
 */
package com.melrovel.fu.activity.product.huabei;

import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.constants.API;

public final class HuaBeiTipPresenter implements HuaBeiTipContract.Presenter {

    private HuaBeiTipContract.View view;

    public HuaBeiTipPresenter(HuaBeiTipContract.View view) {
        this.view = view;
    }

    @Override
    public void requestTip(String suId) {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        // The response is parsed into HuaBeiTipBean. A failed request also sets the tip to GONE,
        // so a tip shown earlier is hidden.
        Net.post(API.HUABEI_TIP, params, new GsonCallback2<HuaBeiTipBean>(HuaBeiTipBean.class) {
            @Override
            public void onSuccess(HuaBeiTipBean response) throws Exception {
                // Only the exact string "1" shows the tip. A null response, a null show, "0" or
                // any other value falls to GONE, and the text is set only in the visible branch.
                if (response != null && "1".equals(response.show)) {
                    view.setTipVisibility(View.VISIBLE);
                    view.setTipText(response.huaBeiHint);
                } else {
                    view.setTipVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                view.setTipVisibility(View.GONE);
            }
        });
    }
}
