/*
 * Shows a non-cancelable confirmation dialog with a related customer's name, phone, factory name,
 * identity, description, design number and avatar, all taken from a DreamFactoryInfoModel. Only
 * the nested Action can build it; Action keeps one instance, passes in the model and confirm
 * listener, and then shows it. Views are looked up in onCreate, which runs on the first show, and
 * they are filled after every show, so the model set just before showing is what appears.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.business.friends.bean.DreamFactoryInfoModel;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.BYImageLoaderUtil;

public class DreamFactoryInfoConfirmDialog extends Dialog {

    private TextView realNameView;
    private TextView phoneView;
    private TextView factoryNameView;
    private BYCircleImageView headImageView;
    private TextView identityView;
    private TextView describeView;
    private TextView designNumView;
    /**
     * Read by fillViews on each show; a null model leaves the views as they were.
     */
    private DreamFactoryInfoModel model;
    private View.OnClickListener confirmListener;
    private Context context;

    public void setModel(DreamFactoryInfoModel model) {
        this.model = model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_dream_factory_info_confirm);
        // Close only dismisses; the confirm button is the only path that reaches the caller's
        // listener.
        findViewById(R.id.iv_info_close).setOnClickListener(v->dismiss());


        realNameView =  this.findViewById(R.id.tv_info_related_realName);
        phoneView = this.findViewById(R.id.tv_info_phoneNum);
        factoryNameView = this.findViewById(R.id.tv_info_factoryName);
        headImageView =  this.findViewById(R.id.iv_info_headImg);
        identityView =  this.findViewById(R.id.tv_info_identity);
        describeView =  this.findViewById(R.id.tv_info_describe);
        designNumView =  this.findViewById(R.id.tv_info_designNum);
        // The listener is attached only here, and this runs once, so it must be set before the
        // first show; a null listener leaves the confirm button without a handler.
        if (confirmListener != null)
            this.findViewById(R.id.tv_info_confirm).setOnClickListener(confirmListener);
    }

    @Override
    public void show() {
        super.show();
        // Filling comes after super.show() because the first show is what runs onCreate and
        // creates the views that fillViews writes to.
        fillViews();
    }

    /**
     * Private, so instances come only from Action.
     */
    private DreamFactoryInfoConfirmDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void fillViews(){
        if (model == null)
            return;
        realNameView.setText(model.getRelateCustomerName());
        phoneView.setText(model.getRelateCustomerPhoneNum());
        factoryNameView.setText(model.getDreamWorksName());
        identityView.setText(model.getIdentity());
        describeView.setText(model.getDescription());
        designNumView.setText(model.getDesignNum());
        BYImageLoaderUtil.loadImage(context, model.getHeadImgUrl(), headImageView);
    }

    public static class Action extends ActionChain {

        private DreamFactoryInfoModel model;
        private View.OnClickListener confirmListener;
        private DreamFactoryInfoConfirmDialog dialog;
        private Context context;


        public Action(Context context) {
            this.context = context;
        }

        public void setModel(DreamFactoryInfoModel model) {
            this.model = model;
        }

        @Override
        public void execute() {
            // Both the model and the listener are required; if either is missing, execute returns
            // without showing anything.
            if (model == null || confirmListener == null)
                return;
            // The dialog is built once and reused; each later execute replaces its model and
            // listener before showing it.
            if (dialog == null)
                dialog = new DreamFactoryInfoConfirmDialog(context);
            dialog.setModel(model);
            dialog.setConfirmListener(confirmListener);
            dialog.show();
        }

        public void dismissDialog(){
            if(dialog != null)
                dialog.dismiss();
        }

        public void setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
        }
    }
}
