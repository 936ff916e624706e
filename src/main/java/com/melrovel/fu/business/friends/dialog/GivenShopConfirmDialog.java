/*
 * Shows a non-cancelable confirmation of a shop hand-over recipient: phone, name, circular avatar,
 * identity, description, account type and a flow of domain tags, all taken from GivenShopInfo.
 * Only the nested Action builds it; Action keeps one dialog, gives it the info and confirm
 * listener, and shows it. setInfo and setConfirmListener act at once when the views already exist;
 * otherwise onCreate fills the views and attaches the listener on the first show.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.business.friends.bean.GivenShopInfo;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.FlowLayout;
import com.blankj.utilcode.util.CollectionUtils;

public class GivenShopConfirmDialog extends Dialog {

    private TextView phoneView;
    private TextView nameView;
    private ImageView avatarView;
    private TextView identityView;
    private TextView describeView;
    private TextView accountTypeView;
    private FlowLayout domainFlow;
    private TextView domainLabelView;

    /**
     * Null until setInfo; fillViews does nothing while it is null.
     */
    private GivenShopInfo info;
    private View.OnClickListener confirmListener;
    private Context context;

    public void setInfo(GivenShopInfo info) {
        this.info = info;
        fillViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_send_supplier_confirm);
        // Close only dismisses; the caller's listener sits on the confirm button alone.
        findViewById(R.id.iv_close).setOnClickListener(v->dismiss());


        phoneView = this.findViewById(R.id.tv_phone_send_supplier_confirm);
        nameView = this.findViewById(R.id.tv_name_send_supplier_confirm);
        avatarView =  this.findViewById(R.id.avatar);
        identityView =  this.findViewById(R.id.tv_identity_send_supplier_confirm);
        describeView =  this.findViewById(R.id.tv_describe_send_supplier_confirm);
        accountTypeView =  this.findViewById(R.id.tv_account_type);
        domainLabelView =  this.findViewById(R.id.tv_label_domain);
        domainFlow =  this.findViewById(R.id.domain_flow);

        // Fills here for the first show, since an earlier setInfo returned before the views
        // existed.
        fillViews();

        // This is read once, on first show; a listener set later is attached by setConfirmListener.
        if (confirmListener != null)
            this.findViewById(R.id.tv_confirm_send_supplier).setOnClickListener(confirmListener);
    }

    /**
     * Private, so dialogs come only from Action.
     */
    private GivenShopConfirmDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        // views exist only after onCreate
        if (phoneView != null)
            this.findViewById(R.id.tv_confirm_send_supplier).setOnClickListener(confirmListener);
    }

    private void fillViews(){
        if (info == null)
            return;

        // views are not created until onCreate
        if(phoneView == null){
            return;
        }
        // The avatar is loaded as a circle, with a default head mipmap passed to GlideUtil.
        if (phoneView != null && nameView != null && identityView != null && describeView != null && accountTypeView != null && avatarView != null) {
            phoneView.setText(info.phone);
            nameView.setText(info.name);
            GlideUtil.loadCircleImage(getContext(), info.headImgUrl, avatarView, R.mipmap.img_dream_factory_default_head);
            identityView.setText(info.identity);
            describeView.setText(info.describe);
            accountTypeView.setText(info.identityTypeText);
        }

        // An empty or null domain list hides both the label and the flow.
        if(CollectionUtils.isEmpty(info.domains)){
            domainLabelView.setVisibility(View.GONE);
            domainFlow.setVisibility(View.GONE);
        } else {
            domainLabelView.setVisibility(View.VISIBLE);
            domainFlow.setVisibility(View.VISIBLE);
            // Tags are spaced 12dp apart across and 6dp between lines.
            domainFlow.setHorMargin(BYSystemHelper.dpToPx(12));
            domainFlow.setVerMargin(BYSystemHelper.dpToPx(6));
            // Old tags are removed first, so refilling the reused dialog does not stack tags left
            // from earlier info.
            domainFlow.removeAllViews();

            TextView textView;
            // Adds one bold 12sp tag in color_fc5c5c per domain, in list order; for example, two
            // domains give two tags.
            for (int i = 0; i < info.domains.size(); i++) {
                textView = new TextView(context);
                textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setTextSize(12f);
                textView.getPaint().setFakeBoldText(true);
                textView.setTextColor(context.getResources().getColor(R.color.color_fc5c5c));
                textView.setText(info.domains.get(i));
                domainFlow.addView(textView);
            }
        }
    }

    public static class Action extends ActionChain {

        private GivenShopInfo info;
        private View.OnClickListener confirmListener;
        private GivenShopConfirmDialog dialog;
        private Context context;


        public Action(Context context) {
            this.context = context;
        }

        public void setInfo(GivenShopInfo info) {
            this.info = info;
        }

        @Override
        public void execute() {
            // Both info and listener are required; otherwise nothing is shown.
            if (info == null || confirmListener == null)
                return;
            // Reused across executes; on a later execute the views already exist, so setInfo
            // refills them before the show.
            if (dialog == null)
                dialog = new GivenShopConfirmDialog(context);
            // Order is info, then listener, then show: on the first run both are only stored, and
            // onCreate applies them during show.
            dialog.setInfo(info);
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
