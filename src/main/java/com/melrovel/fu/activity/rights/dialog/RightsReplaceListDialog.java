/*
 * Shows a full-screen list of replacement products for one right, taken from a
 * RightsConversionModel. The constructor builds a RightsReplaceAdapter over
 * conversion.productList, so conversion must not be null. onCreate inflates the layout, binds the
 * list, sizes it from the product count and registers this dialog as the adapter's button
 * listener. When a product is picked, onProductSelected posts its suId with the rights type and
 * id. On success the dialog opens the returned route, shows the toast, dismisses and calls the
 * refresh listener; on failure it only shows the error message.
 */
package com.melrovel.fu.activity.rights.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.rights.RightsDetailActivity;
import com.melrovel.fu.adapter.rights.RightsReplaceAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.rights.RightsConversionModel;
import com.melrovel.fu.model.rights.RightsReplaceModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

public class RightsReplaceListDialog extends Dialog implements RightsReplaceAdapter.OnBtnClickListener {

    private Context context;

    private View contentView;
    private ImageView closeButton;
    private RecyclerView recyclerView;

    private RightsConversionModel conversion;

    private RightsReplaceAdapter adapter;

    private RightsDetailActivity.RefreshInterface refreshListener;

    public RightsReplaceListDialog(@NonNull Context context, RightsConversionModel conversion, RightsDetailActivity.RefreshInterface listener) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.conversion = conversion;
        this.refreshListener = listener;

        // The adapter is created here rather than in onCreate, so it already exists when initViews
        // attaches it and bindListeners registers the click callback.
        adapter = new RightsReplaceAdapter(context, conversion.productList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = getLayoutInflater().inflate(R.layout.dialog_rights_replace, null);
        setContentView(contentView);
        Window window = getWindow();
        // The window has no dim and fills the screen, so the inflated layout covers everything and
        // taps outside the list reach contentView.
        window.setDimAmount(0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        initViews(contentView);

        bindListeners();
    }

    private void initViews(View contentView) {
        recyclerView = contentView.findViewById(R.id.rv);
        closeButton = contentView.findViewById(R.id.imgClose);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // This runs after the adapter is attached. It reads the RecyclerView's layout params, so
        // the view must already be found.
        adjustListHeight();
    }

    private void bindListeners() {
        // A tap anywhere on the background closes the dialog, just like the close icon.
        contentView.setOnClickListener(v -> onBackgroundClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
        // Product button taps from the adapter come back to onProductSelected on this dialog.
        adapter.setOnBtnClickListener(this);
    }

    private void adjustListHeight() {
        // With no products, the list keeps the height set in the layout.
        if(recyclerView == null || conversion.productList == null || conversion.productList.size() <= 0){
            return;
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();

        // more than three products: cap the list height
        if(conversion.productList.size() > 3){
            params.height = BYSystemHelper.dp2px(context,417.0F);
        }else {
            // Each product gets 130 dp. For example, 2 products give 260 dp and 3 give 390 dp,
            // while 4 or more fall into the fixed 417 dp branch above and scroll.
            params.height = BYSystemHelper.dp2px(context,(float) (130 * conversion.productList.size()));
        }
        recyclerView.setLayoutParams(params);
    }

    final void onCloseClick(View v){
        dismiss();
    }

    final void onBackgroundClick(View v){
        dismiss();
    }

    @Override
    public void onProductSelected(String suId) {
        submitReplace(suId);
    }

    private void submitReplace(String suId) {
        TextSignParams params = new TextSignParams();
        params.put("suId",suId);
        params.put("rightsType",conversion.rightsType);
        params.put("rightsId",conversion.rightsId);

        // The request is tagged with the dialog's context.
        Net.postWithTag(API.RIGHTS_REPLACE_LIST, params, new GsonCallback(RightsReplaceModel.class) {
            @Override
            public void onSuccess(Object object) throws Exception {
                handleReplaceResult((RightsReplaceModel) object);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A failure only shows the message, and the dialog stays open so another product
                // can be picked.
                if(error != null && !TextUtils.isEmpty(error.getMessage())){
                    BYMyToast.makeShortToast(context,error.getMessage()).show();
                }
            }
        }, context);
    }

    private void handleReplaceResult(RightsReplaceModel result) throws Exception{
        // The returned route opens first, then the optional toast shows.
        Utils.getRouterUtils().openUrl((Activity) context,result.routerUrl);

        if(!TextUtils.isEmpty(result.toast)){
            BYMyToast.makeShortToast(context,result.toast).show();
        }

        dismiss();

        // The refresh runs after dismiss, so the host screen reloads with the replaced right once
        // the dialog is gone.
        if(refreshListener != null){
            refreshListener.refresh();
        }
    }
}
