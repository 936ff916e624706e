/*
 * Shows a rights offer in one of two modes chosen from a RightsDialogModel. When the model has an
 * image URL, the dialog shows a single tappable image that starts login. Otherwise, when it has a
 * non-empty rights list, it shows a titled product list with a claim button. setModel records in
 * `shown` whether either mode has content, and showIfNeeded shows the dialog only in that case.
 * setModel and setSource must run before the first show, because onCreate calls bindContent, which
 * reads model and source then. The context must be an Activity, because it is cast for the screen
 * size, login and routing.
 */
package com.melrovel.fu.activity.rights.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.rights.RightsDialogModel;
import com.melrovel.fu.model.rights.RightsInfo;
import com.melrovel.fu.utils.PersonalCenterRightsRedDotUtils;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.MaxHeightScrollView;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class RightsDialog extends Dialog {

    Context context;

    View closeLayout;
    View titleLayout;
    TextView title;
    TextView subTitle;
    ImageView imageUnlogin;
    TextView takeFreeButton;
    TextView rightsValue;

    MaxHeightScrollView scrollView;
    BYNoScrollListView list;

    /**
     * Handed to RightsDialogAdapter when the list is built in bindContent, so it must be set
     * before the dialog is created.
     */
    public String source;

    RightsDialogModel model;

    /**
     * Set only by setModel. It is true when the model has an image URL or at least one rights
     * entry, and it stays false if setModel is never called.
     */
    boolean shown;

    public RightsDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_claim_rihgts, null);
        closeLayout = dialogView.findViewById(R.id.closeLayout);

        title = dialogView.findViewById(R.id.title);
        subTitle = dialogView.findViewById(R.id.subTitle);
        titleLayout = dialogView.findViewById(R.id.titleLayout);
        imageUnlogin = dialogView.findViewById(R.id.image_unlogin);
        scrollView = dialogView.findViewById(R.id.scroll);
        takeFreeButton = dialogView.findViewById(R.id.tv_take_free);
        rightsValue = dialogView.findViewById(R.id.tv_rights_value);

        list = dialogView.findViewById(R.id.list);
        list.setDividerHeight(1);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // The list scroll area and the image are both capped at 70% of the screen height. For
        // example, a 2340 px tall screen gives a 1638 px limit.
        scrollView.setMaxHeight((int) (0.7 * point.y));
        imageUnlogin.setMaxHeight((int) (0.7 * point.y));
        // Adjusting the view bounds lets the maximum height take effect while the image keeps its
        // aspect ratio.
        imageUnlogin.setAdjustViewBounds(true);

        int width = (int) (point.x * 0.80);
        setContentView(dialogView, new ViewGroup.LayoutParams(
                width, //width
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        bindListeners();

        // Runs after every view is found, because it toggles their visibility. Its boolean result
        // is not used here, and with a null model the layout's default visibility stays.
        bindContent();
    }

    private void bindListeners() {
        closeLayout.setOnClickListener(v -> onCloseClick(v));
        imageUnlogin.setOnClickListener(v -> onLoginClick(v));
        takeFreeButton.setOnClickListener(v -> onReceiveClick(v));
        // Clears any click listener on rightsValue.
        rightsValue.setOnClickListener(null);
    }

    /**
     * Image mode wins when imageUrl is non-empty, even if rightsList also has entries. The method
     * returns true once a mode is bound, and false for a null model or one with neither an image
     * nor a list.
     */
    private boolean bindContent(){
        if(model != null){

            if(!TextUtils.isEmpty(model.imageUrl)){
                titleLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                takeFreeButton.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(model.worthTips)){
                    rightsValue.setVisibility(View.VISIBLE);
                    rightsValue.setText(model.worthTips);
                }else {
                    rightsValue.setVisibility(View.GONE);
                }

                imageUnlogin.setVisibility(View.VISIBLE);
                // The local placeholder drawable shows while the remote image loads.
                ImageLoaderUtil.displayWithPlaceholder(model.imageUrl,imageUnlogin,R.drawable.img_zhuli_popup);


            }else if(model.rightsList != null && model.rightsList.size() > 0){
                titleLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                takeFreeButton.setVisibility(View.VISIBLE);
                imageUnlogin.setVisibility(View.GONE);
                rightsValue.setVisibility(View.GONE);

                title.setText(model.title);
                if(!TextUtils.isEmpty(model.subTitle)){
                    subTitle.setText(model.subTitle);
                    subTitle.setVisibility(View.VISIBLE);
                }else {
                    subTitle.setVisibility(View.GONE);
                }

                // A new adapter is built on each call, holding the model's rights list, a type
                // value of 1 and the current source.
                RightsDialogAdapter adapter = new RightsDialogAdapter(context,model.rightsList,1,source);
                list.setAdapter(adapter);

            }else {
                return false;
            }

        }else {
            return false;
        }

        return true;
    }

    /**
     * shown is set only by setModel, so this does nothing until setModel has reported content.
     */
    public void showIfNeeded (){
        if(shown){
            show();
        }
    }

    final void onCloseClick(View view){
        dismiss();
    }

    final void onLoginClick(View view){
        // This acts only for a logged-out user. A tap while logged in does nothing, and the dialog
        // stays open.
        if(!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()){
            // The login result returns to the hosting Activity under this request code, and the
            // dialog closes so the Activity can react.
            LoginActivity.startLoginForResult((Activity) context, BYBaseActivity.REQUEST_CODE_OPEN_LOGIN_FROM_RIGHTS_DIALOG);
            dismiss();
        }
    }

    final void onReceiveClick(View view){
        // Reachable only through the claim button, which bindContent shows just in list mode, so
        // model is set here. With an empty routerUrl the tap does nothing, and the dialog stays
        // open.
        if(!TextUtils.isEmpty(model.routerUrl)){
            Utils.getRouterUtils().openUrl((Activity) context,model.routerUrl);
            // The route opens before the red-dot mark with key "2" and the optional toast, and the
            // dialog closes last.
            PersonalCenterRightsRedDotUtils.markClicked("2");
            if(!TextUtils.isEmpty(model.receiveResultToast)){
                BYMyToast.makeShortToast(context,model.receiveResultToast).show();
            }
            dismiss();
        }
    }

    public void setModel(RightsDialogModel model){
        this.model = model;
        // model must not be null, because its fields are read directly. For example, an empty
        // imageUrl with an empty or null rightsList gives shown = false, and any non-empty
        // imageUrl gives true.
        if(TextUtils.isEmpty(model.imageUrl) && (model.rightsList == null || model.rightsList.size() <= 0)){
            shown = false;
        }else {
            shown = true;
        }
    }

    public void setSource(String source) {
        this.source = source;
    }


    public class RightsDialogAdapter extends BaseAdapter {

        public Context context;
        public List<RightsInfo> rights;
        public int type;
        public String source;

        public RightsDialogAdapter(Context context,List<RightsInfo> rights, int type,String source) {
            this.context = context;
            this.rights = rights;
            this.source = source;
            this.type = type;
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            if (this.rights == null) {
                this.rights = new ArrayList<>();
            }
        }

        public GoodsDetailModel.GroupInfo getGroupInfo(int index){

            return null;
        }

        @Override
        public int getCount() {
            return rights.size();
        }

        @Override
        public Object getItem(int position) {
            return getGroupInfo(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder as its tag. A new row is inflated and
            // tagged once, so the lookups happen once per row view.
            if(convertView != null){
                holder = (ViewHolder) convertView.getTag();
            }else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_rights_dialog_list,null);
                holder =new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            final RightsInfo info = rights.get(position);
            // Row fields are filled only when the entry has a product.
            if(info.product != null){
                ImageLoaderUtil.displayDefaultImage(info.product.imageUrl,holder.imageView);
                holder.titleView.setText(info.product.title);
                holder.subTitleView.setText(info.product.manufacturer);
                // The labels are built by concatenation. For example, priceStr "99" gives
                // "原价：99元".
                holder.rightsTitleView.setText("权益：" + info.rightsTitle);
                holder.priceView.setText("原价：" + info.product.priceStr + "元");

                // The spec line is hidden when sizeDes is empty, so a recycled row does not keep a
                // previous spec.
                if(!TextUtils.isEmpty(info.product.sizeDes)){
                    holder.specView.setVisibility(View.VISIBLE);
                    holder.specView.setText("规格：" + info.product.sizeDes);
                }else {
                    holder.specView.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
        class ViewHolder {
            public ImageView imageView;
            public TextView titleView;
            public TextView subTitleView;
            public TextView rightsTitleView;
            public TextView priceView;
            public TextView specView;

            public ViewHolder(View v) {
                imageView = v.findViewById(R.id.image);
                titleView = v.findViewById(R.id.title);
                subTitleView = v.findViewById(R.id.subTitle);
                rightsTitleView = v.findViewById(R.id.rightsTitle);
                priceView = v.findViewById(R.id.price);
                specView = v.findViewById(R.id.spec);
            }
        }
    }

}
