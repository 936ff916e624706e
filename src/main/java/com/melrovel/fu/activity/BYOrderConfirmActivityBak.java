/*
 * Shows the cart items the user has selected, grouped by merchant, then lets the user pick an
 * address, invoice, delivery method and delivery time before sending a checkout request. onCreate
 * injects the views, takes the shared cart-group map from the cart singleton and builds one group
 * view per merchant group with a selected item; it then requests the default address, and a
 * successful address load fires one express request per group. Group views carry string tags made
 * of a prefix plus the group id, and later callbacks and activity results find and update them
 * through those tags. Express choices, delivery times and messages are written back into the
 * singleton's groups, and the checkout helpers serialize them from there.
 */
package com.melrovel.fu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.melrovel.fu.R;
import com.melrovel.fu.base.BYHttpRequestEngine;
import com.melrovel.fu.base.BYMBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYAddress;
import com.melrovel.fu.domain.BYAddressArea;
import com.melrovel.fu.domain.BYAddressCity;
import com.melrovel.fu.domain.BYAddressProvince;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.BYExpress;
import com.melrovel.fu.domain.BYInvoice;
import com.melrovel.fu.domain.BYProduct;
import com.melrovel.fu.domain.BYShoppingCartGroup;
import com.melrovel.fu.domain.BYShoppingCartItem;
import com.melrovel.fu.engine.impl.BYLimitSaleEngine;
import com.melrovel.fu.helper.BYHttpHelper;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.helper.BYVolleyHelper;
import com.melrovel.fu.instance.BYShopcartInstance;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYFCodeService2;
import com.melrovel.fu.ui.BYEditInvoiceDialog;
import com.melrovel.fu.ui.BYMyToast;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.BYStringUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认页，（原）
 */
public class BYOrderConfirmActivityBak extends BYMBaseActivity implements
        View.OnClickListener {

    /**
     * Result contract used by createOrder: on success it passes true, the order id and -1; on a
     * server-side failure it passes false, an empty id and the error code from the response. If
     * the response cannot be parsed, it is not called at all.
     */
    interface onCreateOrderFinishCallBack {
        public void onCreated(boolean result, String orderId, int errorCode);
    }

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Each one
     * selects how the returned intent's extras are read.
     */
    private static final int REQUEST_INVOICE = 1;
    private static final int REQUEST_ADDRESS = 2;
    private static final int REQUEST_DILIVERY_TIME = 3;
    private static final int REQUEST_DILIVERY_METHOD = 4;
    /**
     * Log tag for every BYLogHelper call in this class.
     */
    private static final String TAG = "BYOrderConfirmActivity";

    /**
     * Filled by ViewUtils.inject in onCreate. All of these are null until then, so listeners and
     * view setup must run after injection.
     */
    @ViewInject(R.id.fl_goback)
    private FrameLayout backContainer;
    @ViewInject(R.id.btn_checkout)
    private Button checkoutBtn;
    @ViewInject(R.id.tv_no_default_add_tips)
    private TextView noDefaultAddressTips;
    @ViewInject(R.id.rl_receiver_info_container)
    private RelativeLayout addressInfoContainer;
    @ViewInject(R.id.tv_receiver_name)
    private TextView receiverNameTv;
    @ViewInject(R.id.tv_receiver_address)
    private TextView receiverAddressTv;
    @ViewInject(R.id.iv_edit_address)
    private ImageView editAddressBtn;
    @ViewInject(R.id.cb_invoice)
    private CheckBox invoiceCheckBox;
    @ViewInject(R.id.ll_invoice_content)
    private LinearLayout invoiceContent;
    @ViewInject(R.id.tv_invoice_type)
    private TextView invoiceTypeTv;
    @ViewInject(R.id.tv_invoice_content)
    private TextView invoiceContentTv;
    @ViewInject(R.id.iv_edit_invoice)
    private ImageView editInvoiceBtn;
    @ViewInject(R.id.iv_invoice_go)
    private ImageView invoiceGoBtn;
    @ViewInject(R.id.iv_invoice_divider)
    private ImageView invoiceDividerIv;
    @ViewInject(R.id.ll_address_item)
    private LinearLayout addressItemll;
    @ViewInject(R.id.darkView)
    private View darkView;
    @ViewInject(R.id.tv_sum_money)
    private TextView sumMoneyTv;
    @ViewInject(R.id.ll_confirm_order_container)
    private LinearLayout orderContainer;

    /**
     * Invoice dialog, created the first time the user checks the invoice box and reused after
     * that. Its dismiss listener resyncs the checkbox with invoiceInfo.
     */
    private BYEditInvoiceDialog myPopuWindow;
    /**
     * Null means no invoice has been configured. generateInvoiceData and an invoice activity
     * result set it, unchecking the box clears it, and checkOut/createOrder send its fields only
     * when the box is also checked.
     */
    private BYInvoice invoiceInfo = null;
    //订单收货地址信息
    public BYAddress addressInfo = null;
    //商品总价
    private double sumProductPrice;
    //优惠总额
    private double sumInvoiceDiscount;
    //快递总价
    private double sumInvoiceExpressPrice;
    //套装费总价
    private double sumInvoicePackagePrice;
    //结算价格
    private double sumInvoicePrice;

    /**
     * Guard for programmatic checkbox changes. Code sets it false around setChecked so the change
     * listener skips opening the dialog or clearing invoiceInfo. It must be restored to true
     * afterwards, or later user taps would also be ignored.
     */
    private boolean isChangedBySelf = true;
    /**
     * Becomes true once an invoice is confirmed. onActivityResult starts by forcing the checkbox
     * back to this value.
     */
    private boolean isInvoiceNeed = false;
    /**
     * This activity as a Context, assigned in onCreate before any helper that needs it runs.
     */
    Context ct;

    /**
     * Volley queue used only for product thumbnails. onDestroy cancels its tagged requests and
     * stops it.
     */
    private RequestQueue reqQueue;

    /**
     * Cart singleton. Group express info, delivery time and messages are read from and written to
     * its groups, so other screens holding the singleton see these changes.
     */
    private BYShopcartInstance instance;
    //购物车分组列表
    private Map<Integer, BYShoppingCartGroup> cartGroups;
    /**
     * Created on first use in fCode2Checkout.
     */
    private BYFCodeService2 fCodeService;

    /**
     * 一些点击事件处理代理
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Click handler handed to the invoice dialog. bt_confirm builds the invoice and
        // ib_shutdown only dismisses, so closing the dialog leaves invoiceInfo as it was, and the
        // dismiss listener then unchecks the box if it is still null.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_confirm:
                    generateInvoiceData();
                    break;
                case R.id.ib_shutdown:
                    myPopuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters here: the layout must be set before injection, injection before listeners, and
     * initParams before initView. initView iterates cartGroups and queues image requests on
     * reqQueue, both of which initParams creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm_bak);
        ViewUtils.inject(this);
        ct = this;

        initParams();
        initListener();
        initView();
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // cartGroups is read once here. initView iterates it, and the express and subtotal updates
        // look groups up in it by id.
        instance = BYShopcartInstance.getInstance();
        cartGroups = instance.getCartGroups();
        reqQueue = Volley.newRequestQueue(ct);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        // The address row and the edit icon share one case in onClick, so either opens the address
        // manager.
        addressItemll.setOnClickListener(this);
        editAddressBtn.setOnClickListener(this);
        invoiceCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // Runs for user taps and for programmatic setChecked. With the guard on,
                    // checking the box opens the invoice dialog, creating it lazily with its
                    // dismiss listener, and unchecking drops invoiceInfo and hides the invoice
                    // row. The arrow visibility update below runs in both cases.
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChangedBySelf) {
                            if (isChecked) {
                                if (myPopuWindow == null) {
                                    myPopuWindow = new BYEditInvoiceDialog(
                                            BYOrderConfirmActivityBak.this,
                                            itemsOnClick);
                                    myPopuWindow
                                            .setOnDismissListener(new PopupWindow.OnDismissListener() {

                                                @Override
                                                public void onDismiss() {
                                                    // After the overlay fades out, the checkbox is reset
                                                    // from invoiceInfo. For example, checking the box
                                                    // and closing the dialog with ib_shutdown leaves
                                                    // invoiceInfo null, so the box unchecks without
                                                    // re-entering the dialog logic.
                                                    onPopWindowDismiss();
                                                    autoSetInvoiceCheckbox();
                                                    invoiceGoBtn
                                                            .setVisibility(invoiceCheckBox
                                                                    .isChecked() ? View.INVISIBLE
                                                                    : View.VISIBLE);
                                                    // The divider is GONE while an invoice is checked
                                                    // but the arrow only goes INVISIBLE, so the arrow
                                                    // keeps its space in the row.
                                                    invoiceDividerIv.setVisibility(invoiceCheckBox
                                                            .isChecked() ? View.GONE
                                                            : View.VISIBLE);
                                                }
                                            });
                                }
                                showInvoiceWindow();
                            } else {
                                invoiceInfo = null;
                                invoiceContent.setVisibility(View.GONE);
                            }
                        }
                        invoiceGoBtn
                                .setVisibility(invoiceCheckBox.isChecked() ? View.INVISIBLE
                                        : View.VISIBLE);
                    }
                });
        checkoutBtn.setOnClickListener(this);
        backContainer.setOnClickListener(this);
        editInvoiceBtn.setOnClickListener(this);
        invoiceContent.setOnClickListener(this);
    }

    /**
     * Syncs the box to whether an invoice exists, with the guard turned off so the listener only
     * updates the arrow.
     */
    private void autoSetInvoiceCheckbox() {
        isChangedBySelf = false;
        invoiceCheckBox.setChecked(invoiceInfo != null);
        isChangedBySelf = true;
    }

    /**
     * Fades the dark overlay in, then shows the dialog pinned to the bottom of
     * rl_bottom_container. Calling this before myPopuWindow exists would dereference null; the
     * checkbox listener creates it first.
     */
    private void showInvoiceWindow() {
        onPopWindowShow();
        myPopuWindow.showAtLocation(
                (View) findViewById(R.id.rl_bottom_container),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reads the dialog's choice: personal gives type 0; company gives type 1 and requires a
     * non-blank trimmed title, otherwise a toast is shown and the dialog stays open with
     * invoiceInfo unchanged. If neither box is checked, the type stays -1. For example, a company
     * title of "  " trims to empty and returns early.
     */
    private void generateInvoiceData() {
        int invoiceType = -1;
        String companyTitle = "";
        if (myPopuWindow.personalCheckBox.isChecked()) {
            invoiceType = 0;
        } else if (myPopuWindow.companyCheckBox.isChecked()) {
            companyTitle = myPopuWindow.companyTitleEt.getText()
                    .toString().trim();
            if (StringUtils.isBlank(companyTitle)) {
                BYMyToast.getToast(ct, "请输入公司名称").show();
                return;
            }
            invoiceType = 1;
        }
        invoiceInfo = new BYInvoice();
        invoiceInfo.setInvoiceTypeId(invoiceType);
        if (invoiceType == 1) {
            invoiceInfo.setCompanyName(companyTitle);
        }
        // The invoice is rendered before dismissing, so the dismiss listener sees invoiceInfo
        // non-null and keeps the box checked.
        setInvoiceInfo();
        myPopuWindow.dismiss();
        isInvoiceNeed = true;
        isChangedBySelf = true;
    }

    /**
     * Fade-out for the dark overlay behind the dialog. setFillAfter keeps the final transparent
     * frame, and visibility is switched to INVISIBLE only when the animation ends.
     */
    private void onPopWindowDismiss() {
        Animation am = AnimationUtils.loadAnimation(ct,
                android.R.anim.fade_out);
        am.setFillAfter(true);
        am.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                darkView.setVisibility(View.INVISIBLE);
            }
        });
        darkView.startAnimation(am);
    }

    /**
     * Mirror of onPopWindowDismiss: fades the overlay in and marks it VISIBLE once the animation
     * finishes.
     */
    private void onPopWindowShow() {
        Animation am = AnimationUtils.loadAnimation(ct,
                android.R.anim.fade_in);
        am.setFillAfter(true);
        am.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                darkView.setVisibility(View.VISIBLE);
            }
        });
        darkView.startAnimation(am);
    }

    /**
     * Page total: the selected groups' item subtotals plus their express prices once loaded;
     * method picks adjust it by the price difference.
     */
    private double sumPrice = 0.0;
    /**
     * 初始化（填充）界面元素
     */
    private void initView() {
        // Builds one group view per cart group that has at least one selected item, adds an item
        // row for each selected item, and accumulates the page total. It ends by starting the
        // default-address request, which must follow view creation because later express updates
        // find these views by tag.
        for (Map.Entry<Integer, BYShoppingCartGroup> entrySet : cartGroups.entrySet()) {

            //跳过没有选中项的分组
            if (!isAtLeastOneItemSelected(entrySet.getValue().getGroupId())) {
                continue;
            }

            final BYShoppingCartGroup group = entrySet.getValue();
            // Adds each shown group's express price as it is stored on the group before any
            // express request for this page returns.
            sumInvoiceExpressPrice += group.getExpressInfo().getExpressPrice();
            ViewGroup orderConfirmGroupView = null;
            ViewGroup.LayoutParams lp;
            LinearLayout orderConfirmGroupContainer = null;
            //合计购物车分组的小计价格
            double groupSubTotalPrice = 0;
            int groupSubTotalProductNum = 0;

            List<BYShoppingCartItem> cartItemList = group.getCartList();

            for (BYShoppingCartItem cartItem : cartItemList) {

                //跳过未选中项
                if (!cartItem.isSelected()) {
                    continue;
                }

                // Line subtotal is quantity times unit price. For example, 2 items at 39.5 add
                // 79.0 to the group subtotal.
                groupSubTotalPrice += cartItem.getProductNum() * cartItem
                        .getProductInfo().getProductPrice();

                groupSubTotalProductNum += cartItem.getProductNum();

                sumProductPrice += cartItem.getProductNum() * cartItem
                        .getProductInfo().getProductPrice();

                sumInvoicePrice += sumProductPrice;
                sumInvoicePackagePrice = cartItem.getProductNum() * cartItem.getPackagePrice();
                sumInvoiceDiscount = cartItem.getProductNum() * cartItem.getProductInfo().getProductDiscount();

                // The group view is inflated lazily on the first selected item, so
                // orderConfirmGroupContainer is non-null whenever an item row is added below.
                if (orderConfirmGroupView == null) {
                    orderConfirmGroupView = (ViewGroup) View.inflate(ct,
                            R.layout.layout_order_confirm_group, null);
                    orderConfirmGroupContainer = (LinearLayout) orderConfirmGroupView
                            .findViewById(R.id.ll_product_item_container);
                }
                ViewGroup orderConfirmItemView = (ViewGroup) View.inflate(ct,
                        R.layout.layout_order_confirm_item, null);
                //item
                NetworkImageView productIconIv = (NetworkImageView) orderConfirmItemView
                        .findViewById(R.id.iv_product_icon);
                TextView productTitleTv = (TextView) orderConfirmItemView
                        .findViewById(R.id.tv_product_title);
                TextView fCodeTv = (TextView) orderConfirmItemView
                        .findViewById(R.id.tv_f_code);
                TextView productPriceTv = (TextView) orderConfirmItemView
                        .findViewById(R.id.tv_product_price);
                TextView productNumTv = (TextView) orderConfirmItemView
                        .findViewById(R.id.tv_product_num);
                TextView productSizeTv = (TextView) orderConfirmItemView
                        .findViewById(R.id.tv_property_1);

                BYProduct productInfo = cartItem.getProductInfo();
                // Queued on reqQueue so onDestroy can cancel pending thumbnail loads via the
                // common tag.
                reqQueue.add(BYImageHelper.getNormalImageRequest(productIconIv,
                        productInfo.getProductImgUrl()));
                productTitleTv.setText(productInfo.getProductTitle());
                // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                // F-code label shows.
                if (cartItem.isUseFCode()) {
                    fCodeTv.setVisibility(View.VISIBLE);
                } else {
                    fCodeTv.setVisibility(View.INVISIBLE);
                }
                productPriceTv.setText("￥ "
                        + BYStringUtils
                        .getFormatNumberString(productInfo
                                .getProductPrice()));
                productNumTv.setText("x " + cartItem.getProductNum());
                // Each "|" in the size name is replaced by the ToDBC form of two spaces. This
                // expects a non-null size name.
                productSizeTv.setText(productInfo
                        .getProductSizeName()
                        .replace("|", BYStringHelper.ToDBC("  ")));

                 lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                orderConfirmGroupContainer.addView(orderConfirmItemView, lp);
            }
            // The item subtotal is stored on the group; express prices are kept in its express info.
            group.setGroupSubTotalPrice(groupSubTotalPrice);

            // Guards the group-level setup below for the case where no item row was inflated.
            if (orderConfirmGroupView == null) {
                continue;
            }

            // Looked up inside the item container. It is hidden below for every group after the
            // first so stacked groups show one divider.
            final View topDivider = orderConfirmGroupContainer.findViewById(R.id.top_divider);
            //合并组
            TextView merchantTitle = (TextView) orderConfirmGroupView
                    .findViewById(R.id.tv_merchant_title);

            RelativeLayout deliveryMethodItem = (RelativeLayout) orderConfirmGroupView
                    .findViewById(R.id.rl_delivery_method);
            // Tags combine a fixed prefix with the group id; for example, group 12 gets
            // "deliveryMethodItem12". updateGroupViewForExpressInfo, onActivityResult and
            // isAllMessageNotEmpty look views up with the same prefixes, so any rename must match
            // in all of them.
            deliveryMethodItem
                    .setTag("deliveryMethodItem" + group.getGroupId());

            ImageView deliveryMethodItemGoBtn = (ImageView) orderConfirmGroupView
                    .findViewById(R.id.iv_edit_delivery_method);
            deliveryMethodItemGoBtn
                    .setTag("deliveryMethodItemGo" + group.getGroupId());

            TextView deliveryMethod = (TextView) orderConfirmGroupView
                    .findViewById(R.id.tv_delivery_method);
            deliveryMethod.setTag("deliveryMethod" + group.getGroupId());

            TextView deliveryPrice = (TextView) orderConfirmGroupView
                    .findViewById(R.id.tv_delivery_price);
            deliveryPrice.setTag("deliveryPrice" + group.getGroupId());

            // Choosing a method needs an address because the area id goes to the method screen.
            // The current type and price are sent along, and onActivityResult reads
            // "oldExpressPrice" back from the returned intent to adjust the page total.
            deliveryMethodItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (addressInfo == null) {
                        BYMyToast.getToast(
                                ct,
                                getString(R.string.order_confirm_tips_empty_address_first)).show();
                        return;
                    }
                    Intent intent = new Intent(ct,
                            BYEditDeliveryMethodActivity.class);
                    intent.putExtra("groupId", group.getGroupId());
                    intent.putExtra("areaId",
                            addressInfo.getAreaInfo().getAreaId());
                    intent.putExtra("expressTypeId", group.getExpressInfo().getExpressTypeId());
                    intent.putExtra("oldExpressPrice", group.getExpressInfo().getExpressPrice());
                    startActivityForResult(intent, REQUEST_DILIVERY_METHOD);
                    overridePendingTransition(R.anim.activity_right_in,
                            R.anim.activity_left_out);
                }
            });

            RelativeLayout deliveryTimeItem = (RelativeLayout) orderConfirmGroupView
                    .findViewById(R.id.rl_delivery_time);
            deliveryTimeItem.setTag("deliveryTimeItem" + group.getGroupId());

            TextView deliveryTimeTv = (TextView) orderConfirmGroupView
                    .findViewById(R.id.tv_delivery_time);

            deliveryTimeTv.setTag("deliveryTime" + group.getGroupId());
            // Each shown group starts with delivery time type 0 and the matching label. Because of
            // this, the delivery-time check in isAllMessageNotEmpty passes unless a later result
            // stores -1.
            instance.getCartGroups().get(group.getGroupId())
                    .getExpressInfo().setDeliveryTimeTypeId(0);
            deliveryTimeTv
                    .setText(getString(R.string.express_time_alltime));

            // Sends the stored delivery time type, and as "mySelection" as well when it is not -1,
            // so the picker can preselect it.
            deliveryTimeItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ct,
                            BYEditDeliveryTimeActivity.class);
                    intent.putExtra("groupId", group.getGroupId());
                    intent.putExtra("typeId", group.getExpressInfo().getDeliveryTimeTypeId());
                    if (group.getExpressInfo() != null
                            && group.getExpressInfo()
                            .getDeliveryTimeTypeId() != -1) {
                        intent.putExtra("mySelection", group.getExpressInfo()
                                .getDeliveryTimeTypeId());
                    }
                    startActivityForResult(intent, REQUEST_DILIVERY_TIME);
                    overridePendingTransition(R.anim.activity_right_in,
                            R.anim.activity_left_out);
                }
            });

            EditText message = (EditText) orderConfirmGroupView
                    .findViewById(R.id.et_message);
            // Keeps the group's message in step with every edit, trimmed. getLeftMessages
            // serializes it at checkout.
            message.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    group.setMessage(s.toString().trim());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            TextView productSumNumTv = (TextView) orderConfirmGroupView
                    .findViewById(R.id.tv_sum_product);
            TextView productSumMoneyTv = (TextView) orderConfirmGroupView
                    .findViewById(R.id.tv_sum_money);

            merchantTitle.setText(group.getMerchantInfo().getMerchantName());
            productSumNumTv.setText("共" + groupSubTotalProductNum + "件");
            productSumMoneyTv.setText("￥"
                    + BYStringUtils
                    .getFormatNumberString(groupSubTotalPrice));
            // Tag used by updateGroupViewForExpressInfo and the delivery-method result to rewrite
            // this group's total.
            productSumMoneyTv.setTag("groupMoney" + group.getGroupId());

            // Only item subtotals are added here. Express prices enter the total when
            // updateGroupViewForExpressInfo recomputes it after each express response.
            sumPrice += groupSubTotalPrice;
            // The first group keeps its divider and default params. Each later group hides its
            // divider and gets LinearLayout params with match-parent width.
            if (orderContainer.getChildCount() >= 1) {
                topDivider.setVisibility(View.GONE);
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                orderConfirmGroupView.setLayoutParams(lp);
            }
            orderContainer.addView(orderConfirmGroupView);
        }
        sumInvoicePrice = sumInvoicePrice + sumInvoicePackagePrice + sumInvoiceExpressPrice - sumInvoiceDiscount;
        // Shows the item-only total until express data arrives.
        sumMoneyTv.setText("￥" + BYStringUtils.getFormatNumberString(sumPrice));
        initDefaultAddressData();
    }

    /**
     * 请求默认地址数据
     */
    private void initDefaultAddressData() {
        // GET of the address list with the common headers. A failed request is ignored, so
        // addressInfo stays null and the no-address tip stays visible. On success the first entry
        // flagged isdefaul == 1 becomes addressInfo. An empty list returns before any UI update.
        RequestParams params = new RequestParams();
        params = BYHttpHelper.addCommonHeader(params);
        HttpUtils_2 hu = new HttpUtils_2();
        hu.send(HttpRequest.HttpMethod.GET, BYAPI.ADDRESS_LIST_QUERY_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            // Parses the body through the NetworkBench instrumentation wrapper; a
                            // malformed body lands in the JSONException branch below.
                            JSONObject js = NBSJSONObjectInstrumentation.init(arg0.result);
                            if (js.getInt("success") == 1) {
                                JSONObject responseJs = js
                                        .getJSONObject("data");
                                JSONArray addressList = responseJs
                                        .getJSONArray("list");
                                if (addressList.length() == 0) {
                                    return;
                                }
                                for (int i = 0; i < addressList.length(); i++) {
                                    JSONObject address = addressList
                                            .getJSONObject(i);
                                    // The first matching entry wins because of the break at the
                                    // end of this block.
                                    if (address.getInt("isdefaul") == 1) {
                                        addressInfo = new BYAddress();
                                        addressInfo.setAddressId(address
                                                .getInt("addressId"));
                                        addressInfo.setReceiverName(address
                                                .getString("receiver"));
                                        addressInfo.setReceiverPhone(address
                                                .getString("phone"));
                                        // Province, city and area are built from their ids and
                                        // names, each city and area also holding its parent id.
                                        // The area id is later sent as "areaid" for express
                                        // queries and to the delivery method screen.
                                        BYAddressProvince province = new BYAddressProvince(
                                                address.getString("province_id"),
                                                address.getString("province_name"));
                                        BYAddressCity city = new BYAddressCity(
                                                address.getString("city_id"),
                                                address.getString("city_name"),
                                                address.getString("province_id"));
                                        BYAddressArea area = new BYAddressArea(
                                                address.getString("areaId"),
                                                address.getString("area_name"),
                                                address.getString("city_id"));
                                        addressInfo
                                                .setProvinceInfo(province);
                                        addressInfo.setCityInfo(city);
                                        addressInfo.setAreaInfo(area);
                                        addressInfo.setZipCode(address
                                                .getString("zipcode"));
                                        addressInfo
                                                .setDefault(address
                                                        .getInt("isdefaul") == 1);
                                        addressInfo.setAddress(address
                                                .getString("address"));
                                        break;
                                    }
                                }
                                // Both calls return early if no default was found, so a list with
                                // no default entry leaves the address and express views untouched.
                                setAddressData();
                                initDefaultDeliveryMethodData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BYLogHelper.LogI(TAG,
                                    getString(R.string.server_err));
                        }
                    }
                });
    }

    /**
     * 将地址信息展示到界面上
     */
    protected void setAddressData() {
        // Name and phone are separated by two full-width spaces, and the detail string goes
        // through ToDBC before display.
        if (addressInfo == null) {
            return;
        }
        receiverNameTv.setText(addressInfo.getReceiverName() + "　　"
                + addressInfo.getReceiverPhone());
        receiverAddressTv.setText(BYStringHelper.ToDBC(addressInfo
                .getAddressDetail()));
        addressInfoContainer.setVisibility(View.VISIBLE);
        noDefaultAddressTips.setVisibility(View.INVISIBLE);
    }

    /**
     * 快递数据返回回调接口声明
     */
    private interface OnExpressInfoLoadCallback {
        /**
         * @param result            结果，true-成功
         * @param groupId           商家分组ID
         * @param expressInfo       快递信息
         * @param isSingleExpress   是否单一发货方式
         */
        public void onLoad(boolean result, int groupId, BYExpress expressInfo,
                           boolean isSingleExpress);
    }

    /**
     * 请求默认快递数据，失败时通过回调返回失败结果
     *
     * @param groupId  商家分组Id
     * @param callback 请求结果回调
     */
    private void initDefaultExpressData(final int groupId,
                                        final OnExpressInfoLoadCallback callback) {
        // Requires a non-null addressInfo, because its area id is read for the query. The callback
        // gets false only on a network failure. On success, the first entry whose expresstype_id
        // is 2 is reported, and isSingleExpress is true when the list has exactly one entry. An
        // empty list, a list without type 2, success != 1 or a parse error returns without calling
        // the callback.
        RequestParams params = new RequestParams();
        params = BYHttpHelper.addCommonHeader(params);
        params.addQueryStringParameter("areaid",
                addressInfo.getAreaInfo().getAreaId() + "");
        params.addQueryStringParameter("supplierid", groupId + "");
        HttpUtils_2 hu = new HttpUtils_2();
        hu.send(HttpRequest.HttpMethod.GET, BYAPI.GET_EXPRESS_TYPE_URL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        callback.onLoad(false, -1, null, false);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject js = NBSJSONObjectInstrumentation.init(arg0.result);
                            BYLogHelper.LogI(TAG, "快递信息：" + arg0.result);
                            if (js.getInt("success") == 1) {
                                // The data object holds the express list as a JSON string under
                                // "expresstype", so it is read as a string and parsed a second
                                // time.
                                JSONArray expressTypeArr = NBSJSONArrayInstrumentation.init(js
                                        .getJSONObject("data").getString(
                                                "expresstype"));
                                int expressTypeNum = expressTypeArr.length();
                                if (expressTypeNum > 0) {
                                    for (int i = 0; i < expressTypeArr.length(); i++) {
                                        JSONObject expressJs = expressTypeArr
                                                .getJSONObject(i);
                                        BYExpress express = new BYExpress();
                                        express.setExpressTypeId(expressJs
                                                .getInt("expresstype_id"));
                                        express.setExpressName(expressJs
                                                .getString("expresstype_name"));
                                        // The displayed price comes from actualExpressTotalPrice;
                                        // expressTotalPrice is kept as the origin price.
                                        express.setExpressPrice(expressJs
                                                .getDouble("actualExpressTotalPrice"));
                                        express.setExpressOriginPrice(expressJs
                                                .getDouble("expressTotalPrice"));
                                        if (express.getExpressTypeId() == 2) {
                                            callback.onLoad(true, groupId,
                                                    express,
                                                    expressTypeNum == 1);
                                            return;
                                        }
                                    }
                                } else {
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            BYLogHelper.LogI(TAG,
                                    "request default expressInfo error : "
                                            + getString(R.string.server_err));
                        }
                    }
                });
    }

    /**
     * 请求并设置每个商家分组的默认快递信息
     */
    protected void initDefaultDeliveryMethodData() {
        // Sends one express request per group with a selected item. Responses may return in any
        // order; each one updates only its own group's views and then recomputes the page total.
        // Failed requests leave that group's express unset.
        if (addressInfo == null) {
            BYLogHelper.LogI(TAG,
                    "addressInfo load fail, cancel load express method!");
            return;
        }
        for (final BYShoppingCartGroup group : instance.getCartGroups()
                .values()) {
            if (isAtLeastOneItemSelected(group.getGroupId())) {
                initDefaultExpressData(group.getGroupId(),
                        new OnExpressInfoLoadCallback() {

                            @Override
                            public void onLoad(boolean result, int groupId,
                                               BYExpress expressInfo, boolean isSingleExpress) {
                                if (result) {
                                    updateGroupViewForExpressInfo(groupId,
                                            expressInfo, isSingleExpress);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Pass null to clear a group's express choice, as resetDeliveryMethodView does. The choice is
     * stored in the singleton first. Then the group's method and price labels are updated, the row
     * is made non-clickable only for a known single option, and the arrow is hidden once an
     * express is known. After that the group subtotal, the group label and the page total are
     * refreshed.
     */
    private void updateGroupViewForExpressInfo(int groupId,
                                               BYExpress expressInfo, boolean isSingleExpress) {
        updateExpressMethodInfo(groupId, expressInfo);
        TextView tv = (TextView) orderContainer.findViewWithTag("deliveryMethod"
                + groupId);
        TextView tvPrice = (TextView) orderContainer.findViewWithTag("deliveryPrice"
                + groupId);
        if (tv != null && tvPrice != null) {
            if (expressInfo == null) {
                tv.setText("");
                tvPrice.setText("");
            } else {
                tv.setText(expressInfo.getExpressName());
                tvPrice.setText(" ￥"
                        + BYStringUtils.getFormatNumberString(expressInfo
                        .getExpressPrice()));
            }
        }
        RelativeLayout expressItem = (RelativeLayout) orderContainer.findViewWithTag("deliveryMethodItem"
                + groupId);
        if (expressItem != null) {
            if (expressInfo != null && isSingleExpress) {
                expressItem.setClickable(false);
                expressItem.setFocusable(false);
            } else {
                expressItem.setClickable(true);
                expressItem.setFocusable(true);
            }
        }
        ImageView expressGoBtn = (ImageView) orderContainer.findViewWithTag("deliveryMethodItemGo"
                + groupId);
        if (expressGoBtn != null) {
            if (expressInfo != null) {
                expressGoBtn.setVisibility(View.GONE);
            } else {
                expressGoBtn.setVisibility(View.VISIBLE);
            }
        }
        BYShoppingCartGroup cartGroup = cartGroups.get(groupId);
        double oldGroupPrice = cartGroup.getGroupSubTotalPrice();
        double oldExpressPrice = cartGroup.getExpressInfo().getExpressPrice();
        double newExpressPrice = ((expressInfo == null) ? 0
                : expressInfo.getExpressPrice());
        if (oldExpressPrice == 0) {
            cartGroups.get(groupId).setGroupSubTotalPrice(
                    oldGroupPrice + newExpressPrice);
        } else {
            cartGroups.get(groupId).setGroupSubTotalPrice(
                    newExpressPrice - oldExpressPrice + oldGroupPrice);
        }
        // The group label shows the stored subtotal plus the group's current express price.
        TextView groupMoneyTv = (TextView) orderContainer.findViewWithTag("groupMoney"
                + groupId);
        if (groupMoneyTv != null) {
            groupMoneyTv.setText(""
                    + "￥ "
                    + BYStringUtils.getFormatNumberString(cartGroups.get(
                    groupId).getGroupSubTotalPrice()
                    + cartGroup.getExpressInfo().getExpressPrice()));
        }
        // Rebuilds the page total from scratch over groups with a selected item, instead of
        // applying a delta. For example, subtotals 100 and 50 with express 10 and 0 give 160.0,
        // and that value replaces sumPrice.
        double sumCheckoutPrice = 0.0;
        for (BYShoppingCartGroup group : instance.getCartGroups().values()) {
            if (isAtLeastOneItemSelected(group.getGroupId())) {
                sumCheckoutPrice += group.getGroupSubTotalPrice();
                sumCheckoutPrice += group.getExpressInfo().getExpressPrice();
            }
        }
        sumPrice = sumCheckoutPrice;
        sumMoneyTv.setText("￥"
                + BYStringUtils.getFormatNumberString(sumCheckoutPrice));
    }

    /**
     * 更新快递方式信息
     *
     * @param methodGroupId
     * @param expressInfo
     */
    private void updateExpressMethodInfo(int methodGroupId,
                                         BYExpress expressInfo) {
        // Mutates the group's existing BYExpress in place. A null choice resets it to type -1, no
        // name and price 0, and type -1 then blocks checkout in isAllMessageNotEmpty. The express
        // sum below covers every group in the map, including groups with no selected item.
        BYExpress express = instance.getCartGroups().get(methodGroupId)
                .getExpressInfo();
        if (expressInfo == null) {
            express.setExpressTypeId(-1);
            express.setExpressName(null);
            express.setExpressPrice(0);
        } else {
            express.setExpressTypeId(expressInfo.getExpressTypeId());
            express.setExpressName(expressInfo.getExpressName());
            express.setExpressPrice(expressInfo.getExpressPrice());
        }
        double sumExpressPrice = 0.0;
        for (Integer groupID : instance.getCartGroups().keySet()) {
            BYShoppingCartGroup group = instance.getCartGroups().get(groupID);
            sumExpressPrice += group.getExpressInfo().getExpressPrice();
        }
        sumInvoiceExpressPrice = sumExpressPrice;
    }

    /**
     * Every result passes through the checkbox reset first. If the box's state differs from
     * isInvoiceNeed, the change listener runs with the guard on, so checking opens the invoice
     * dialog and unchecking clears invoiceInfo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        invoiceCheckBox.setChecked(isInvoiceNeed);
        if (data != null) {
            switch (requestCode) {
                case REQUEST_INVOICE:
                    invoiceInfo = new BYInvoice();
                    invoiceInfo.setInvoiceContent(data
                            .getStringExtra("invoiceContent"));
                    // A missing type extra defaults to 1, the company type. The company title is
                    // read only for that type.
                    int invoiceType = data.getIntExtra("invoiceType", 1);
                    invoiceInfo.setInvoiceTypeId(invoiceType);
                    if (invoiceType == 1) {
                        invoiceInfo.setCompanyName(data
                                .getStringExtra("companyTitle"));
                    }
                    setInvoiceInfo();
                    // The guard lets the box be checked without reopening the dialog.
                    isChangedBySelf = false;
                    invoiceCheckBox.setChecked(true);
                    isInvoiceNeed = true;
                    isChangedBySelf = true;
                    break;
                case REQUEST_ADDRESS:
                    // On an address result the text is built from province, city, area and street,
                    // unlike setAddressData, which uses getAddressDetail. Every group's express is
                    // then cleared and the defaults are reloaded for the new area, since express
                    // options depend on it.
                    addressInfo = (BYAddress) data
                            .getSerializableExtra("address");
                    if (addressInfo != null) {
                        receiverNameTv.setText(addressInfo.getReceiverName()
                                + "　　" + addressInfo.getReceiverPhone());
                        receiverAddressTv.setText(addressInfo.getProvinceInfo()
                                .getProvinceName()
                                + addressInfo.getCityInfo().getCityName()
                                + addressInfo.getAreaInfo().getAreaName()
                                + addressInfo.getAddress());
                        addressInfoContainer.setVisibility(View.VISIBLE);
                        noDefaultAddressTips.setVisibility(View.INVISIBLE);
                        resetDeliveryMethodView();
                        initDefaultDeliveryMethodData();
                    }
                    break;
                case REQUEST_DILIVERY_TIME:
                    // Missing extras give -1. Selections 0, 1 and 2 map to the three time labels.
                    // Any other value is still stored, but the label keeps its old text, and a
                    // stored -1 fails the checkout check.
                    int groupId = data.getIntExtra("groupId", -1);
                    int selection = data.getIntExtra("selection", -1);
                    instance.getCartGroups().get(groupId).getExpressInfo()
                            .setDeliveryTimeTypeId(selection);
                    TextView deliveryTimeTv = (TextView) orderContainer.findViewWithTag("deliveryTime"
                            + groupId);
                    if (selection == 0) {
                        deliveryTimeTv
                                .setText(getString(R.string.express_time_alltime));
                    } else if (selection == 1) {
                        deliveryTimeTv
                                .setText(getString(R.string.express_time_workday));
                    } else if (selection == 2) {
                        deliveryTimeTv
                                .setText(getString(R.string.express_time_dayoff));
                    }
                    break;
                case REQUEST_DILIVERY_METHOD:
                    int methodGroupId = data.getIntExtra("groupId", -1);
                    BYExpress expressInfo = (BYExpress) data
                            .getSerializableExtra("expressInfo");

                    // Echoed back from the value sent when launching the method screen; -1 if it
                    // is absent.
                    double oldExpressPrice = data.getDoubleExtra("oldExpressPrice", -1);

                    updateExpressMethodInfo(methodGroupId, expressInfo);
                    // The returned intent must carry expressInfo, because it is dereferenced here
                    // without a check.
                    double expressPrice = expressInfo.getExpressPrice();
                    // The page total moves by the price difference. For example, a group going
                    // from 10 to 15 raises sumPrice by 5.
                    sumPrice += expressPrice - oldExpressPrice;
                    sumMoneyTv.setText("￥"
                            + BYStringUtils
                            .getFormatNumberString(sumPrice));
                    TextView groupMoneyTv = (TextView) orderContainer.findViewWithTag("groupMoney"
                            + methodGroupId);
                    BYShoppingCartGroup group = cartGroups.get(methodGroupId);
                    double groupSubTotalPrice = group.getGroupSubTotalPrice();
                    groupSubTotalPrice += expressPrice;
                    groupMoneyTv.setText("合计："
                            + "￥"
                            + BYStringUtils
                            .getFormatNumberString(groupSubTotalPrice));
                    TextView deliveryMethodTv = (TextView) orderContainer.findViewWithTag("deliveryMethod"
                            + methodGroupId);
                    // The price is appended as a raw double, so 15 shows as "15.0", unlike the
                    // formatted labels elsewhere.
                    deliveryMethodTv.setText(expressInfo.getExpressName() + " ￥"
                            + expressPrice);
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case REQUEST_INVOICE:
                    // With no data, an invoice result with code 1 unchecks the box, which with the
                    // guard on also clears invoiceInfo.
                    if (resultCode == 1) {
                        invoiceCheckBox.setChecked(false);
                    }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the express choice of every group with a selected item, blanking labels, re-enabling
     * rows and recomputing totals. It is used before reloading defaults for a new address.
     */
    private void resetDeliveryMethodView() {
        for (BYShoppingCartGroup group : instance.getCartGroups().values()) {
            if (isAtLeastOneItemSelected(group.getGroupId())) {
                this.updateGroupViewForExpressInfo(group.getGroupId(), null,
                        false);
            }

        }
    }

    /**
     * Renders only when an invoice exists. Type 0 shows the personal-title string and any other
     * type shows the company name.
     */
    private void setInvoiceInfo() {
        if (invoiceInfo != null) {
            invoiceContent.setVisibility(View.VISIBLE);
            invoiceTypeTv.setText("发票类型：纸质发票");
            invoiceContentTv
                    .setText("发票抬头："
                            + (invoiceInfo.getInvoiceTypeId() == 0 ? getString(R.string.order_confirm_personal)
                            : invoiceInfo.getCompanyName()));
        }
    }

    /**
     * Address clicks pass the current address id when one is loaded and mark the caller as the
     * order-confirm page. The invoice row reopens the existing dialog, which exists once the box
     * has been checked.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_goback:
                backToShopcart();
                break;
            case R.id.btn_checkout:
                checkOut();
                break;
            case R.id.ll_address_item:
            case R.id.iv_edit_address:
                Intent addressIntent = new Intent(ct,
                        BYAddressManageActivity.class);
                if(addressInfo != null) {
                    addressIntent.putExtra("addressId", addressInfo.getAddressId());
                }
                addressIntent.putExtra("fromOrderConfirm", true);
                startActivityForResult(addressIntent, REQUEST_ADDRESS);
                overridePendingTransition(R.anim.activity_right_in,
                        R.anim.activity_left_out);
                break;
            case R.id.ll_invoice_content:
                showInvoiceWindow();
                break;
            default:
                break;
        }
    }

    /**
     * F码支付（能否下单）校验
     */
    private void fCode2Checkout() {
        // Chains the checks in order: the F-code check, then the limit-sale check in
        // limitSaleCheck, then checkOut. Error codes 220001 to 220004 show a dialog whose button
        // finishes this screen; any other error only shows its message as a toast.
        if (fCodeService == null) {
            fCodeService = new BYFCodeService2(ct);
        }
        fCodeService.checkCreateOrderFCode(new BYBaseService.OnServiceRespListener<Boolean>() {
            @Override
            public void onSuccess(Boolean t) {
                limitSaleCheck();
            }

            @Override
            public void onFail(final BYError error) {
                switch (error.getErrCode()){
                    case 220001:
                    case 220002:
                    case 220003:
                    case 220004:
                        BYPromptManager.showConfirmDialog(ct, error.getErrMsg(),
                                getString(R.string.back_to_shopcar), new BYPromptManager.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(Dialog view) {
                                        BYPageJumpHelper.finishActivity(ct);
                                    }
                                });
                        break;
                    default:
                        BYMyToast.getToast(ct, error.getErrMsg()).show();
                        break;
                }
            }
        });
    }

    /**
     * 0元支付校验
     */
    private void limitSaleCheck() {
        // A ckeckFlag of 0 proceeds to checkOut. Any other value shows a dialog that can close
        // this screen. A missing flag, network errors and server failures each show a toast and
        // stop the flow.
        BYLimitSaleEngine engine = new BYLimitSaleEngine(ct);
        engine.sendRequest(new BYHttpRequestEngine.BYOnRespCallback() {
            @Override
            public void onSuccess(JSONObject dataJs) {
                try {
                    int checkFlag = dataJs.getInt("ckeckFlag");
                    if(checkFlag == 0){
                        checkOut();
                    }else{
                        BYPromptManager.showConfirmDialog(ct, getString(R.string.order_confirm_tips_limit_sale),
                                getString(R.string.back_to_shopcar), new BYPromptManager.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(Dialog view) {
                                        BYPageJumpHelper.finishActivity(ct);
                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BYMyToast.getToast(ct, getString(R.string.server_err)).show();
                }
            }

            @Override
            public void onNetError() {

                BYMyToast.getToast(ct, getString(R.string.net_err)).show();
            }

            @Override
            public void onFail(String errCode, String errMsg) {

                BYMyToast.getToast(ct, "结算失败").show();
            }
        });
    }

    /**
     * Returns to the main screen with action 1. FLAG_ACTIVITY_CLEAR_TOP removes activities above
     * an existing BYMainActivity, the reverse slide animation plays, and this screen finishes.
     */
    private void backToShopcart() {
        Intent intent = new Intent(ct, BYMainActivity.class);
        intent.putExtra("action", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
        finish();
    }

    /**
     * Validates first. It then builds the form from the same serializers createOrder uses, logs
     * every parameter, and sends it on BYVolleyHelper's shared queue rather than reqQueue, so
     * onDestroy does not cancel it. The error path closes any progress dialog and shows the
     * message of BYError(1).
     */
    private void checkOut() {
        if (!isAllMessageNotEmpty()) {
            return;
        }
        HashMap<String,String> requestParams = new HashMap<String,String>();
        requestParams.put("shopCarIds",getMyShopcartIds());
        requestParams.put("addressId",addressInfo.getAddressId() + "");
        requestParams.put("express",getMyExpressInfo());
        requestParams.put("express_c",getLeftMessages());
        requestParams.put("sendType",getMyDeliveryTimeInfo());
        // needInvoice follows the checkbox alone. The type is added only when an invoice object
        // also exists, and the title only for type 1.
        requestParams.put("needInvoice", invoiceCheckBox.isChecked() ? "1" : "0");
        if(invoiceCheckBox.isChecked() && invoiceInfo != null) {
            requestParams.put("invoiceType",invoiceInfo.getInvoiceTypeId() + "");
            if(invoiceInfo.getInvoiceTypeId() == 1) {
                requestParams.put("invoiceTitle",invoiceInfo.getCompanyName());
            }
        }
        requestParams.put("sourceType","0");
        requestParams.put("needPoint","0");
        requestParams.put("losePointName","0");
        requestParams.put("virtualPwd", "");
        requestParams.put("discountCode", "");


        for(Map.Entry<String, String> entry : requestParams.entrySet()){
            BYLogHelper.LogI(TAG, entry.getKey() + ":" + entry.getValue());
        }
        BYVolleyHelper.BYJSONObjectRequest bor = BYVolleyHelper.createJsonRequest(ct, null, BYAPI.QUERY_CHECKOUT_URL,
                requestParams, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        BYLogHelper.LogI(TAG, "创建订单：" + response.toString());
                        final JSONObject finalResponse = response;
                        // Converts the response on a background thread: success 1 yields the
                        // parsed "data" object, and any other value or a parse error yields null.
                        new AsyncTask<JSONObject, Void, JSONObject>() {

                            @Override
                            protected JSONObject doInBackground(JSONObject... params) {
                                try {
                                    if (finalResponse.getInt("success") == 0) {
                                        return null;
                                    } else if (finalResponse.getInt("success") == 1) {
                                        String data = finalResponse
                                                .getString("data");
                                        JSONObject js =
                                                NBSJSONObjectInstrumentation.init(data);
                                        return js;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        }.execute(finalResponse);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BYPromptManager.closeProgressDialog();
                BYMyToast.getToast(ct, new BYError(1).getErrMsg()).show();
            }
        });
        try {
            // header values may carry credentials, log names only
            for (Map.Entry<String, String> entry : bor.getHeaders().entrySet()) {
                BYLogHelper.LogI(TAG, entry.getKey());
            }
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        BYVolleyHelper.getRequestQueue().add(bor);
    }

    /**
     * 判断商品分组中是否拥有被选择项
     * @param groupId 商品分组ID
     * @return
     */
    private boolean isAtLeastOneItemSelected(int groupId) {
        // An empty map means nothing is selected. Otherwise the group must exist under this id,
        // because its cart list is read directly. The scan stops at the first selected item.
        if (instance.getCartGroups().entrySet().size() == 0) {
            return false;
        }
        BYShoppingCartGroup group = instance.getCartGroups().get(groupId);
        for (BYShoppingCartItem item : group.getCartList()) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建订单
     *
     * @param onCreateFinishCallBack 创建完成回调
     */
    private void createOrder(final onCreateOrderFinishCallBack onCreateFinishCallBack) {
        // Shows a progress dialog and POSTs the order form. It uses the same serialized strings as
        // checkOut under different keys, plus the parallel product-id and quantity lists.
        // invoice_title_val is sent for any invoice type. Both callbacks close the progress
        // dialog; a parse error only logs, so the caller's callback is not invoked.
        BYPromptManager.showProgressDialog(ct, "", "正在生成订单，请稍候...");
        RequestParams params = new RequestParams();
        params = BYHttpHelper.addCommonHeader(params);
        String shopcartIDs = getMyShopcartIds();
        params.addBodyParameter("shop_car_id", shopcartIDs);
        params.addBodyParameter("address_id", addressInfo.getAddressId() + "");
        params.addBodyParameter("express", getMyExpressInfo());
        params.addBodyParameter("p_s_send_type", getMyDeliveryTimeInfo());
        params.addBodyParameter("p_express_c", getLeftMessages());
        params.addBodyParameter("need_point_val", "0");
        params.addBodyParameter("lose_point_name", "0");

        params.addBodyParameter("need_invoice_val", invoiceCheckBox.isChecked() ? "1" : "0");
        params.addBodyParameter("sourcetype", "0");

        String[] shopcartIdNums = getMyShopcartIdNums();
        params.addBodyParameter("designIds", shopcartIdNums[0]);
        params.addBodyParameter("num", shopcartIdNums[1]);

        if (invoiceCheckBox.isChecked() && invoiceInfo != null) {
            params.addBodyParameter("invoice_type", invoiceInfo.getInvoiceTypeId() + "");
            params.addBodyParameter("invoice_title_val", invoiceInfo.getCompanyName());
        }
        //虚拟商品密码
        params.addBodyParameter("virtuapwd", "");
        HttpUtils_2 hu = new HttpUtils_2();
        hu.send(HttpRequest.HttpMethod.POST, BYAPI.CREATE_ORDER_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        BYPromptManager.closeProgressDialog();
                        BYMyToast.getToast(ct,
                                BYOrderConfirmActivityBak.this.getString(R.string.net_err))
                                .show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        BYPromptManager.closeProgressDialog();
                        BYLogHelper.LogI(TAG,
                                "create order response : " + arg0.result);
                        try {
                            JSONObject responseJs = NBSJSONObjectInstrumentation.init(
                                    arg0.result);
                            if (responseJs.getInt("success") == 1) {
                                String orderId = responseJs.getJSONObject("data")
                                        .getString("orderid");
                                onCreateFinishCallBack
                                        .onCreated(true, orderId, -1);
                            } else {
                                int errCode = responseJs.getJSONObject(
                                        "error").getInt("code");
                                onCreateFinishCallBack.onCreated(false, "",
                                        errCode);
                            }
                        } catch (JSONException e) {
                            BYLogHelper.LogI(TAG,
                                    "err in create order : "
                                            + getString(R.string.server_err));
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 获取购物车项ID列表
     *
     * @return 购物车项ID列表
     */
    private String getMyShopcartIds() {
        // Emits "itemId|quantity," for every selected item across all groups and then drops the
        // trailing comma. For example, items 5 x2 and 9 x1 give "5|2,9|1". With no selected item
        // the builder is empty and substring(0, -1) throws StringIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder();
        Map<Integer, BYShoppingCartGroup> cartGroups = instance.getCartGroups();
        if (cartGroups != null && cartGroups.entrySet().size() > 0) {
            for (Map.Entry<Integer, BYShoppingCartGroup> entry : cartGroups
                    .entrySet()) {
                List<BYShoppingCartItem> productList = entry.getValue()
                        .getCartList();
                for (BYShoppingCartItem item : productList) {
                    if (item.isSelected()) {
                        sb.append(item.getItemId() + "|"
                                + item.getProductNum()).append(",");
                    }
                }
            }
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * @return 购物车项商品ID和商品数量二维数组
     */
    private String[] getMyShopcartIdNums() {
        // Builds two comma lists kept aligned by position, product ids and quantities. For
        // example, products 301 x2 and 302 x1 give ["301,302", "2,1"]. The empty case throws like
        // getMyShopcartIds.
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        Map<Integer, BYShoppingCartGroup> cartGroups = instance.getCartGroups();
        if (cartGroups != null && cartGroups.entrySet().size() > 0) {
            for (Map.Entry<Integer, BYShoppingCartGroup> entry : cartGroups
                    .entrySet()) {
                List<BYShoppingCartItem> productList = entry.getValue()
                        .getCartList();
                for (BYShoppingCartItem item : productList) {
                    if (item.isSelected()) {
                        sb.append(item.getProductInfo().getProductID()).append(
                                ",");
                        sb2.append(item.getProductNum()).append(",");
                    }
                }
            }
        }
        return new String[]{sb.substring(0, sb.length() - 1),
                sb2.substring(0, sb2.length() - 1)};
    }

    /**
     * @return 获取快递信息
     */
    private String getMyExpressInfo() {
        // Emits one "merchantId|expressTypeId" entry per group that has a selected item; the break
        // stops after the first selected item, so a group never repeats. For example, two groups
        // give "7|2,8|3". An unset express appears as -1.
        StringBuilder sb = new StringBuilder();
        Map<Integer, BYShoppingCartGroup> cartGroups = instance.getCartGroups();
        if (cartGroups != null && cartGroups.entrySet().size() > 0) {
            for (Map.Entry<Integer, BYShoppingCartGroup> entry : cartGroups
                    .entrySet()) {
                int merchantId = entry.getValue().getMerchantInfo()
                        .getMerchantID();
                for (BYShoppingCartItem item : entry.getValue().getCartList()) {
                    if (item.isSelected()) {
                        int expressId = entry.getValue().getExpressInfo()
                                .getExpressTypeId();
                        sb.append(merchantId + "|" + expressId)
                                .append(",");
                        break;
                    }
                }
            }
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * @return 获取配送时间信息
     */
    private String getMyDeliveryTimeInfo() {
        // Same shape as getMyExpressInfo but with delivery time type ids. It returns "" only when
        // the map is null or empty; a non-empty map with nothing selected throws on the substring.
        StringBuilder sb = null;
        Map<Integer, BYShoppingCartGroup> cartGroups = instance.getCartGroups();
        if (cartGroups != null && cartGroups.entrySet().size() > 0) {
            sb = new StringBuilder();
            for (Map.Entry<Integer, BYShoppingCartGroup> entry : cartGroups
                    .entrySet()) {
                int merchantId = entry.getValue().getMerchantInfo()
                        .getMerchantID();
                for (BYShoppingCartItem item : entry.getValue().getCartList()) {
                    if (item.isSelected()) {
                        int deliveryTimeId = entry.getValue().getExpressInfo()
                                .getDeliveryTimeTypeId();
                        sb.append(merchantId + "|" + deliveryTimeId)
                                .append(",");
                        break;
                    }
                }
            }
            return sb.substring(0, sb.length() - 1);
        }
        // Reached only when the map is null or empty, where sb is still null, so this yields "".
        return sb == null ? "" : sb.toString();
    }

    /**
     * @return 获取各商家分组的留言信息
     */
    private String getLeftMessages() {
        // One "merchantId|message" entry per group with a selected item; a blank message becomes
        // an empty string, so a group without a note gives "7|". Message text is appended as
        // typed.
        StringBuilder sb = null;
        Map<Integer, BYShoppingCartGroup> cartGroups = instance.getCartGroups();
        if (cartGroups != null && cartGroups.entrySet().size() > 0) {
            sb = new StringBuilder();
            for (Map.Entry<Integer, BYShoppingCartGroup> entry : cartGroups
                    .entrySet()) {
                int merchantId = entry.getValue().getMerchantInfo()
                        .getMerchantID();
                for (BYShoppingCartItem item : entry.getValue().getCartList()) {
                    if (item.isSelected()) {
                        String leftMessage = entry.getValue().getMessage();
                        if (StringUtils.isBlank(leftMessage)) {
                            leftMessage = "";
                        }
                        sb.append(merchantId + "|"
                                + leftMessage).append(",");
                        break;
                    }
                }
            }
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * @return 是否所有项都有值
     */
    private boolean isAllMessageNotEmpty() {
        // Checks run in order and the first failure shows a toast and returns false: address, then
        // for each selected group an express type other than -1 and a delivery time other than -1,
        // focusing that group's tagged row. The invoice title text is checked last, only when the
        // box is checked.
        if (addressInfo == null) {
            BYMyToast.getToast(ct,
                    getString(R.string.order_confirm_tips_empty_address)).show();
            return false;
        }
        Map<Integer, BYShoppingCartGroup> cartGroups = instance.getCartGroups();
        if (cartGroups != null && cartGroups.entrySet().size() > 0) {
            for (Map.Entry<Integer, BYShoppingCartGroup> entry : cartGroups
                    .entrySet()) {
                //商品分组没有选中项，跳过本轮
                if (!isAtLeastOneItemSelected(entry.getValue().getGroupId())) {
                    continue;
                }
                BYExpress expressInfo = instance.getCartGroups()
                        .get(entry.getKey()).getExpressInfo();

                if (expressInfo.getExpressTypeId() == -1) {
                    BYMyToast.getToast(ct,
                            getString(R.string.order_confirm_tips_empty_express)).show();
                    RelativeLayout deliveryMethodItem = (RelativeLayout) orderContainer.findViewWithTag("deliveryMethodItem"
                            + String.valueOf(entry.getKey()));
                    if (deliveryMethodItem != null) {
                        deliveryMethodItem.requestFocus();
                    }
                    return false;
                }
                if (expressInfo.getDeliveryTimeTypeId() == -1) {
                    BYMyToast.getToast(ct,
                            getString(R.string.order_confirm_tips_empty_express_time))
                            .show();
                    RelativeLayout deliveryTimeItem = (RelativeLayout) orderContainer.findViewWithTag("deliveryTimeItem"
                            + String.valueOf(entry.getKey()));
                    if (deliveryTimeItem != null) {
                        deliveryTimeItem.requestFocus();
                    }
                    return false;
                }
            }
        }

        if (invoiceCheckBox.isChecked()
                && TextUtils.isEmpty(invoiceContentTv.getText().toString()
                .trim())) {
            BYMyToast.getToast(ct,
                    getString(R.string.order_confirm_tips_empty_invoice_title))
                    .show();
            return false;
        }
        return true;
    }

    /**
     * backToShopcart already starts the main screen and finishes this one before the default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        backToShopcart();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels only thumbnail requests carrying the common image tag and then stops this queue;
        // checkout requests on BYVolleyHelper's queue and the xUtils requests are not touched.
        if (reqQueue != null) {
            reqQueue.cancelAll(BYImageHelper.getCommonTag());
            reqQueue.stop();
        }
        super.onDestroy();
    }
}
