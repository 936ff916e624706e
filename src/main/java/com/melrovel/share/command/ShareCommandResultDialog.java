/*
 * Shows the result of recognizing a share code as a full-screen dialog in one of two styles chosen
 * by result.type. Style "1" shows a text prompt, and style "2" shows a product card with title,
 * maker and price. The constructor takes everything up front. onCreate sizes the window, inflates
 * the layout, looks up the views and then fills them, so the views exist only after the dialog is
 * first shown. Each close button reports to the cancel listener and each go button to the detail
 * listener, and both then dismiss the dialog.
 */
package com.melrovel.share.command;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.share.R;
import com.melrovel.share.model.CommandResultBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 分享口令识别结果弹窗
 *
 */
@NBSInstrumented
public class ShareCommandResultDialog extends Dialog implements View.OnClickListener {

    private CommandResultBean result;//识别口令结果信息
    /**
     * Replaced with result.type in the constructor. Any value other than "1" or "2" fills in
     * nothing and leaves visibility as the layout declares it.
     */
    private String type = "1"; //口令弹窗样式，"1" 普通样式，"2" 带商品样式
    //normal  样式
    private RelativeLayout normalLayout;                //正常弹窗类型
    private TextView normalContent;                        //提示文案
    private Button normalGoButton;                        //跳转按钮
    private ImageView normalClose;                        //取消弹窗按钮
    //goodDetail样式
    private LinearLayout detailLayout;                //口令带商品样式
    private ImageView goodImage;                        //商品图
    private Button goodGoButton;                        //跳转按钮
    private ImageView goodClose;                        //取消按钮
    private TextView goodTitle;                        //商品title
    private TextView goodPrice;                        //商品价格
    private TextView goodFactory;                        //商品工厂
    //监听
    private OnDetailClickListener detailListener;        //确定监听
    private OnCancleClickListener cancelListener;        //取消监听


    private ShareCommandResultDialog(Context context, int theme, CommandResultBean result, OnDetailClickListener detailLsn, OnCancleClickListener cancelLsn) {
        super(context, theme);
        this.result = result;
        // result must be non-null here, and its type must be non-null for updateContent's equals
        // checks.
        this.type = result.type;
        this.detailListener = detailLsn;
        this.cancelListener = cancelLsn;
    }

    /**
     * 创建口令识别弹窗
     */
    public static ShareCommandResultDialog newInstance(Activity activity, CommandResultBean result, OnDetailClickListener detailLsn, OnCancleClickListener cancelLsn) {
        // The dialog is returned unshown, so setGoodImage and setGoodImageResource have no effect
        // until show has run onCreate.
        ShareCommandResultDialog dialog = new ShareCommandResultDialog(activity, R.style.ThirdLibShareDialog, result, detailLsn, cancelLsn);
        return dialog;
    }

    /**
     * 设置点击事件
     */
    private void bindClickListeners() {
        // Runs from initViews after the lookups, since it needs all four views non-null. Both
        // styles share the single onClick below.
        normalGoButton.setOnClickListener(this);
        normalClose.setOnClickListener(this);
        goodGoButton.setOnClickListener(this);
        goodClose.setOnClickListener(this);
    }

    /**
     * 设置显示界面中的内容
     */
    private void updateContent() {
        if (type.equals("1")) {
            //普通样式，无商品
            normalLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            // The product-style close icon is hidden explicitly along with the product card.
            goodClose.setVisibility(View.GONE);
            normalContent.setText(result.tipContent);
        } else if (type.equals("2")) {
            //带商品详情
            normalLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            goodClose.setVisibility(View.VISIBLE);
            // With no product data the card is shown with whatever the layout holds, since none of
            // the three fields below is touched.
            if (result != null && result.product != null) {
                //title
                if (TextUtils.isEmpty(result.product.title)) {
                    goodTitle.setVisibility(View.GONE);
                } else {
                    goodTitle.setVisibility(View.VISIBLE);
                    goodTitle.setText(result.product.title);
                }
                //厂家
                if (TextUtils.isEmpty(result.product.manufacturer)) {
                    goodFactory.setVisibility(View.GONE);
                } else {
                    goodFactory.setVisibility(View.VISIBLE);
                    goodFactory.setText(result.product.manufacturer);
                }
                //价格
                if (TextUtils.isEmpty(result.product.priceStr)) {
                    goodPrice.setVisibility(View.GONE);
                } else {
                    goodPrice.setVisibility(View.VISIBLE);
                    // The currency sign and the decimal part are drawn at 62.5% size. "12.50"
                    // becomes "¥12.50", shrinking index 0 and indices 3 to 6 (".50"). A price with
                    // no dot shrinks only the sign, and with lastIndexOf only the final dot starts
                    // the small part.
                    String tmpStr = "¥" + result.product.priceStr;
                    SpannableString spannableString = SpannableString.valueOf(tmpStr);
                    spannableString.setSpan(new RelativeSizeSpan(0.625f), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    if (tmpStr.contains(".")) {
                        int index = tmpStr.lastIndexOf(".");
                        spannableString.setSpan(new RelativeSizeSpan(0.625f), index, tmpStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    goodPrice.setText(spannableString);
                }
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        // Close icons of both styles report a cancel, and go buttons of both styles report a
        // detail request. The listener runs before dismiss, and the dialog closes even when no
        // listener is set.
        if (i == R.id.ivNormalTypeClose || i == R.id.ivGoodDetailTypeClose) {
            if (null != cancelListener) {
                cancelListener.onCancel();
            }
            dismiss();

        } else if (i == R.id.btnNormalTypeGo || i == R.id.tvGoodDetailTypeGo) {
            if (null != detailListener) {
                detailListener.onDetail();
            }
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = this.getWindow();
        WindowManager.LayoutParams p = win.getAttributes();
        p.gravity = Gravity.CENTER;
        // The window is sized to fill the screen in both directions before the content is set.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(p);
        setContentView(R.layout.dialog_share_command_navigation);
        // Views are looked up before updateContent, which reads each of them for the chosen style.
        initViews();

        //根据类型填充显示内容
        updateContent();

    }

    @Override
    public void show() {
        super.show();
    }

    public void setGoodImage(Bitmap bmp) {
        // Ignored before onCreate, when goodImage is still null, and for a null bitmap; in both
        // cases the current image is kept.
        if (goodImage != null && bmp != null) {
            goodImage.setImageBitmap(bmp);
        }
    }

    public void setGoodImageResource(int resId) {
        // Also ignored before onCreate, but unlike setGoodImage it passes any resource id through.
        if (goodImage != null) {
            goodImage.setImageResource(resId);
        }
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        normalLayout = (RelativeLayout) findViewById(R.id.relNormalType);
        normalContent = (TextView) findViewById(R.id.tvNormalTypeContent);
        normalClose = (ImageView) findViewById(R.id.ivNormalTypeClose);
        normalGoButton = (Button) findViewById(R.id.btnNormalTypeGo);
        detailLayout = (LinearLayout) findViewById(R.id.linGoodDetailType);
        goodImage = (ImageView) findViewById(R.id.ivGoodDetailTypeImg);
        goodGoButton = (Button) findViewById(R.id.tvGoodDetailTypeGo);
        goodClose = (ImageView) findViewById(R.id.ivGoodDetailTypeClose);
        goodTitle = findViewById(R.id.tvGoodTitle);
        goodPrice = findViewById(R.id.tvGoodPrice);
        goodFactory = findViewById(R.id.tvGoodFactory);

        bindClickListeners();

    }


    /**
     * Both callbacks take no arguments, and the dialog dismisses itself right after calling them.
     */
    public interface OnDetailClickListener {
        void onDetail();
    }

    public interface OnCancleClickListener {
        void onCancel();
    }

}
