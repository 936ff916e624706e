/*
 * Hosts a HomeOpenShopFragment in the layout_content container and adds a share action to the
 * title bar. The right title-bar button opens a share dialog, which is built on first use and then
 * reused. Choosing item 0 or 1 in it calls the fragment's shareToWeiXin or shareToWeiBo. Those
 * calls do nothing until setLayout has created the fragment. The right title text starts hidden,
 * and other code can show it through setRightTxtVisible.
 */
package com.melrovel.fu.activity.shop;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.groupGoods.NotSupportWXMomentssShareDialog;
import com.melrovel.fu.fragment.HomeOpenShopFragment;
import com.melrovel.ui.ShareDialog;

@Deprecated
@Route(path = "/design/designer/shopKeeper")
public class OpenDesignShopActivity extends TitleBarActivity {

    private HomeOpenShopFragment shopFragment;
    private ShareDialog shareDialog;

    /**
     * The dialog is built only once and reused on later taps. Positions other than 0 and 1 are
     * ignored.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new NotSupportWXMomentssShareDialog(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    switch (position) {
                        case 0:
                            shareToWeiXin();
                            break;
                        case 1:
                            shareToWeiBo();
                            break;
                    }
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Public toggle for the right title text, which setGlobalData hides at start. Passing false
     * uses GONE, so the text takes no space in the bar.
     */
    public void setRightTxtVisible(boolean visible) {
        getTitleBar().getTxtRight().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setEvent() {
        getTitleBar().setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        setTitle("我要开店");
        // The text stays hidden until setRightTxtVisible(true) is called.
        getTitleBar().getTxtRight().setVisibility(View.GONE);
        getTitleBar().setRightBtnText("分享");
        getTitleBar().setRightBtnTextColor(getResources().getColor(R.color.color_7f4395));
    }

    @Override
    protected void setLayout() {
        shopFragment = HomeOpenShopFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_content, shopFragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved, but the
        // add can then be lost if the activity is restored from that saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The null check covers calls made before setLayout has created the fragment.
     */
    public void shareToWeiBo() {
        if (shopFragment != null) {
            shopFragment.shareToWeiBo();
        }
    }

    public void shareToWeiXin() {
        if (shopFragment != null) {
            shopFragment.shareToWeiXin();
        }
    }
}
