/*
 * Renders one shopping-cart row from a Product and reports the user's actions to a
 * ShopCartListener. bind stores the product, then refreshSupplierHeader shows or hides the
 * supplier header according to product.isFirst, and refreshItem fills in the image, title, price,
 * quantity and selection state. Every click goes through one onClick switch, which writes check
 * flags back into the shared Product and Supplier objects and calls the listener; a long click
 * opens a dialog offering delete. Quantity typing is split across three steps: onKeyboardShown
 * snapshots the text, numWatcher writes each edit into product.shopCar.num, and onKeyboardHidden
 * validates and reports it. bind must run before any click or keyboard callback, because all of
 * them dereference product.
 */
package com.melrovel.fu.view.shopcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.shopcar.Product;
import com.melrovel.fu.domain.shopcar.Supplier;
import com.melrovel.fu.publiclib.customDialog.CustomInfoDialog;
import com.melrovel.fu.ui.BYEditProductDialog;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.NiceImageView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SoftKeyBoardListener;
import com.melrovel.utils.Utils;

/**
 * 购物车中的一个产品条目；当产品是供应商下的第一个产品时，同时展示供应商头部
 */

public class ShopCartView extends FrameLayout implements View.OnLongClickListener, View.OnClickListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    private LinearLayout goodDetailsLayout;
    private RelativeLayout supplierLayout;//供应商布局
    private CheckBox supplierCheckBox;//供应商勾选
    private TextView companyNameView;//供应商名称
    private NiceImageView companyImage;//产品图片
    private CheckBox goodCheckBox;//产品勾选
    private TextView disableLabel; // 不可用状态标签

    private View oneGoodDivider;

    private View supplierDividerView; //供应商分割线
    private View supplierDividerLine; //供应商小分割线
    private View goodOneLayout;//产品一个布局
    private TextView notStoreView; //库存不足提示
    private TextView titleView; //产品名称
    private ImageView privilegeIcon;//特权图标
    private TextView standardView; //产品规格
    private TextView msgView;//产品留言
    private LinearLayout priceLayout; //产品价格布局
    private LinearLayout skuLayout; //选择产品的sku 布局
    private TextView priceView;//产品价格
    private TextView numberView;//产品数量展示
    private ImageButton reduceButton;
    private EditText numberEdit;
    private ImageButton addButton;
    private TextView sellShowView;//商品是否在售展示
    private LinearLayout deleteLayout;//清空按钮

    private Product product;
    private ShopCartListener listener;

    /**
     * Quantity text captured in onKeyboardShown; onKeyboardHidden parses it to restore the old
     * quantity or to detect that nothing changed.
     */
    private String lastNumText;

    /**
     * Writes every edit of numberEdit straight into the shared product.shopCar.num, so the model
     * holds unvalidated input until onKeyboardHidden clamps it; code that sets the text itself
     * detaches this watcher first.
     */
    private TextWatcher numWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                // The parsed value becomes the live quantity immediately, before the range and
                // stock checks run.
                product.shopCar.num = StringUtil.toLong(s.toString());
            } else {
                // -1 marks an emptied field, so onKeyboardHidden can tell a cleared field apart
                // from a typed 0 and restore the previous number.
                product.shopCar.num = -1;
            }
        }
    };

    public ShopCartView(@NonNull Context context) {
        // Every constructor funnels into the three-argument one, so inflation and listener wiring
        // happen whichever form the inflater uses.
        this(context, null);
    }

    private Context context;

    public ShopCartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopCartView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The constructor context is kept for image loading and for the custom-info confirm
        // dialog.
        this.context = context;
        // Views must be looked up before bindListeners attaches handlers to them.
        initViews();
        bindListeners();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Inflates the row layout as children of this FrameLayout; every findViewById below
        // depends on this having happened first.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shopcar_item, this);
        goodDetailsLayout = (LinearLayout) this.findViewById(R.id.layout_shopcar_good_details);
        supplierLayout = (RelativeLayout) this.findViewById(R.id.rl_supplier);
        // The id cb_good_select is the case onClick uses for the supplier checkbox, not the
        // product checkbox.
        supplierCheckBox = this.findViewById(R.id.cb_good_select); //供应商勾选
        companyNameView = this.findViewById(R.id.tv_good_company_name); //供应商名称
        supplierDividerView = this.findViewById(R.id.view_divider_supplier);
        supplierDividerLine = this.findViewById(R.id.devider_supplier);//供应商小分割线
        goodCheckBox = this.findViewById(R.id.cb_good_select_one); //产品勾选
        disableLabel = this.findViewById(R.id.tvShopcarProductDisableLabel); // 不可用状态展示文案

        goodOneLayout = this.findViewById(R.id.rl_shopcar_good_one); //产品一个布局
        companyImage = this.findViewById(R.id.iv_good_company_img); //产品图片
        titleView = findViewById(R.id.tv_good_title); //产品标题
        notStoreView = this.findViewById(R.id.tv_not_store);//库存不足提示
        msgView = this.findViewById(R.id.tv_good_msg);//产品留言
        standardView = this.findViewById(R.id.tv_good_standard);//产品规格数据
        priceLayout = this.findViewById(R.id.llShopcarItemProductPrice);
        skuLayout = this.findViewById(R.id.llShopcarItemProductSku);
        priceView = this.findViewById(R.id.tv_good_price);//产品价格
        numberView = this.findViewById(R.id.tv_good_number);//产品数量展示
        addButton = findViewById(R.id.ib_add_one_good);//添加产品
        reduceButton = findViewById(R.id.ib_reduce_one_good);//减少产品
        numberEdit = findViewById(R.id.tv_good_choose_number);//输入产品数量
        privilegeIcon = this.findViewById(R.id.iv_privilege_icon);//特权图标
        sellShowView = this.findViewById(R.id.tv_good_sell_show);//商品是否在售展示

        oneGoodDivider = this.findViewById(R.id.devider_one_good);

        deleteLayout = this.findViewById(R.id.ll_shop_car_delete);
    }

    /**
     * 绑定监听事件
     * long click 弹出编辑框
     */
    private void bindListeners() {
        // Long presses on the row, title or image all open the same edit dialog through
        // onLongClick.
        goodOneLayout.setOnLongClickListener(this);
        titleView.setOnLongClickListener(this);
        companyImage.setOnLongClickListener(this);

        // These views share this class as click handler, and onClick tells them apart by view id;
        // the supplier name, supplier checkbox and clear button get their handlers in
        // refreshSupplierHeader instead, because that depends on the product.
        goodOneLayout.setOnClickListener(this);
        msgView.setOnClickListener(this);
        companyImage.setOnClickListener(this);
        titleView.setOnClickListener(this);

        goodCheckBox.setOnClickListener(this);
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);

        // Casts the context to Activity, so the row must be created with an Activity context or a
        // ClassCastException is thrown here.
        SoftKeyBoardListener.attachListener((Activity) getContext(), this);
    }

    /**
     * Treats the keyboard as open when the bottom of the visible frame lies above two-thirds of
     * the decor view height. Example: with a 1800 px decor the threshold is 1200; a keyboard that
     * leaves the visible bottom at 1000 gives true, and a full 1800 px frame gives false.
     */
    private boolean isSoftKeyboardShown() {
        int screenHeight = ((Activity) getContext()).getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        ((Activity) getContext()).
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int keyBoardMinHeight = (screenHeight * 2) / 3;
        return (keyBoardMinHeight > rect.bottom);
    }


    /**
     * Passes product.isNotSell to the dialog and acts only on item 0, forwarding it as a delete
     * request; other items do nothing here.
     */
    private void showEditDialog() {
        BYEditProductDialog dialog = new BYEditProductDialog(getContext(),
                "请选择", product.isNotSell, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    //删除产品
                    if (listener != null) {
                        listener.onDeleteProduct(product);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Applies the bound product to the product section; besides updating views it can clear
     * product.isCCheck in the shared model.
     */
    private void refreshItem() {
        if (product.isNormalProduct()) {
            //正常产品，同步勾选状态
            goodCheckBox.setChecked(product.isCCheck);
        } else {
            // Outside edit mode an unusable product is forced to unchecked in the model itself, so
            // the owner sees it as unselected as well.
            if (!product.isShowEdit) {
                //非编辑状态下，无效产品取消勾选
                product.isCCheck = false;
            }
            //不可用产品展示勾选数据
            goodCheckBox.setChecked(product.isCCheck);
        }

        //产品图片
        companyImage.setImageResource(R.drawable.bg_failtoload_80);
        // The placeholder is set first so that, when bind is called again with another product,
        // the old image is not left showing while the new one loads.
        BYImageLoaderUtil.loadImage(context, product.img_url_50, companyImage);

        if (product.isNormalProduct()) {
            //正常产品才判断库存
            if (product.shopCar.store != 0 && product.shopCar.num > product.shopCar.store) {
                //库存不足提示
                notStoreView.setVisibility(VISIBLE);
            } else {
                //库存充足，隐藏掉库存标记
                notStoreView.setVisibility(GONE);
            }
        } else {
            //不可用标记隐藏
            notStoreView.setVisibility(GONE);
        }

        //名称标题
        titleView.setText(product.productName.trim());

        //名称颜色
        if ("1".equals(product.productType)) {
            titleView.setTextColor(Color.parseColor("#333333"));
        } else {
            titleView.setTextColor(Color.parseColor("#999999"));
        }

        //产品是否特权
        if (!TextUtils.isEmpty(product.showPrivilege) &&
                product.showPrivilege.equals("1")) {
            privilegeIcon.setVisibility(VISIBLE);
        } else {
            privilegeIcon.setVisibility(INVISIBLE);
        }

        //规格展示
        standardView.setText(product.shopCar.sizeDes);
        //价格
        priceView.setText(product.getPriceStr());
        //商品数量
        numberView.setText("x " + product.shopCar.num);

        //数量展示
        numberEdit.removeTextChangedListener(numWatcher);
        // The text is written with the watcher detached and the cursor is moved to the end, so
        // rebinding does not go through numWatcher.
        numberEdit.setText(String.valueOf(product.shopCar.num));
        numberEdit.setSelection(numberEdit.getText().toString().length());
        numberEdit.addTextChangedListener(numWatcher);

        if (!product.shopCar.hasCustomData()) {
            msgView.setVisibility(GONE);
        } else {
            msgView.setVisibility(VISIBLE);
        }


        // Both branches use the same background, and only the minus icon changes; the button stays
        // clickable at 1, and onClick answers that case with a toast.
        if (product.shopCar.num == 1) {
            reduceButton.setBackground(getResources().getDrawable(R.drawable.shape_shopcar_goods_num_operater_enable));
            reduceButton.setImageResource(R.mipmap.icon_shopcar_goods_deduct_disable);
        } else {
            reduceButton.setBackground(getResources().getDrawable(R.drawable.shape_shopcar_goods_num_operater_enable));
            reduceButton.setImageResource(R.mipmap.icon_shopcar_goods_deduct_enable);
        }
        // The plus icon is greyed once num reaches store or the cap of 99. Example: store 0 with
        // any num of 0 or more always shows it disabled.
        if (product.shopCar.num >= product.shopCar.store || product.shopCar.num >= 99) {
            addButton.setBackground(getResources().getDrawable(R.drawable.shape_shopcar_goods_num_operater_enable_right));
            addButton.setImageResource(R.mipmap.icon_shopcar_goods_add_disable);
        } else {
            addButton.setBackground(getResources().getDrawable(R.drawable.shape_shopcar_goods_num_operater_enable_right));
            addButton.setImageResource(R.mipmap.icon_shopcar_goods_add_enable);
        }

        // In edit mode the checkbox is shown for every product so that unusable items can be
        // selected for deletion; outside edit mode unusable items show the disable label instead.
        if (product.isShowEdit) {
            if (product.isDisableProduct()) {
                //展示勾选
                goodCheckBox.setVisibility(VISIBLE);
                disableLabel.setVisibility(GONE); // 不可用状态展示文案
            } else {
                //展示勾选
                goodCheckBox.setVisibility(VISIBLE);
                disableLabel.setVisibility(GONE); // 不可用状态展示文案
            }
        } else {
            if (product.isDisableProduct()) {
                //无效，不需要展示勾选
                goodCheckBox.setVisibility(GONE);
                disableLabel.setVisibility(VISIBLE); // 不可用状态展示文案
            } else {
                //展示勾选
                goodCheckBox.setVisibility(VISIBLE);
                disableLabel.setVisibility(GONE); // 不可用状态展示文案
            }
        }

        //展示不同的商品展示
        if ("1".equals(product.productType)) {
            titleView.setVisibility(VISIBLE);//标题一定需要展示
            titleView.setTextColor(Color.parseColor("#333333"));

            standardView.setVisibility(VISIBLE);
            priceLayout.setVisibility(VISIBLE);

            skuLayout.setVisibility(VISIBLE);
            sellShowView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);//标题一定需要展示
            titleView.setTextColor(Color.parseColor("#999999"));

            standardView.setVisibility(GONE);
            priceLayout.setVisibility(GONE);
            skuLayout.setVisibility(GONE);

            sellShowView.setVisibility(VISIBLE);

            // A status description from the data wins; otherwise saleStatus 3, 0 and 2 and a store
            // of 0 pick fixed texts, in that order. If none matches, the text from an earlier bind
            // stays in place.
            if (!TextUtils.isEmpty(product.shopCar.saleStatusDesc)) {
                sellShowView.setText(product.shopCar.saleStatusDesc);
            } else {
                if (product.shopCar.saleStatus == 3) {
                    //失效
                    sellShowView.setText("失效");
                } else {
                    if (product.shopCar.saleStatus == 0) {
                        //下架
                        sellShowView.setText(R.string.shopcar_not_sell);
                    } else if (product.shopCar.saleStatus == 2) {
                        //删除
                        sellShowView.setText(R.string.shopcar_del);
                    } else if (product.shopCar.store == 0) {
                        //没有库存
                        sellShowView.setText(R.string.shopcar_not_store);
                    }
                }
            }
        }
    }

    /**
     * 刷新供应商头部
     */
    private void refreshSupplierHeader() {
        // Only the first product of a supplier group shows the header, its details layout and the
        // divider; the other rows collapse all three.
        if (product.isFirst) {
            //第一个产品
            goodDetailsLayout.setVisibility(VISIBLE);
            supplierLayout.setVisibility(VISIBLE);
            //无效供应商不可用点击
            if (product.isNormalProduct()) {
                // Normal groups show the supplier logo in dark text and hide the clear button;
                // other groups get no icon, grey text and a visible clear button.
                companyNameView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_order_list_supplier_logo,
                        0, 0, 0
                );
                companyNameView.setTextColor(Color.parseColor("#333333"));

                deleteLayout.setVisibility(GONE);
            } else {
                companyNameView.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0, 0, 0
                );
                companyNameView.setTextColor(Color.parseColor("#666666"));

                deleteLayout.setVisibility(VISIBLE);
                // The clear-cart button gets its click handler only here, for non-normal groups.
                deleteLayout.setOnClickListener(this);
            }

            if (product.isNormalProduct()) {
                supplierCheckBox.setVisibility(VISIBLE);
            } else {
                supplierCheckBox.setVisibility(GONE);
            }

            if (product.isNormalProduct()) {
                companyNameView.setOnClickListener(this);
                supplierCheckBox.setOnClickListener(this);
            } else {
                // Clearing the handlers makes taps on the name and checkbox of non-normal groups
                // do nothing.
                companyNameView.setOnClickListener(null);
                supplierCheckBox.setOnClickListener(null);
            }

            supplierCheckBox.setEnabled(true);
            supplierCheckBox.setClickable(true);

            // The header checkbox mirrors the Supplier object shared by the group, so all rows of
            // the group read the same flag.
            supplierCheckBox.setChecked(product.supplier.isBCheck);
            companyNameView.setText(product.supplierUserName);
            supplierDividerView.setVisibility(VISIBLE);
        } else {
            goodDetailsLayout.setVisibility(GONE);
            supplierLayout.setVisibility(GONE);
            supplierDividerView.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        //键盘弹出时不响应点击
        if (isSoftKeyboardShown()) {
            return;
        }
        switch (v.getId()) {
            case R.id.cb_good_select:
                //供应商勾选
                product.supplier.isBCheck = supplierCheckBox.isChecked();
                if (listener != null) {
                    listener.onSupplierChecked(product.supplier);
                }
                break;
            case R.id.cb_good_select_one:
                //产品勾选
                product.isCCheck = goodCheckBox.isChecked();
                if (listener != null) {
                    listener.onProductChecked(product);
                }
                break;
            case R.id.ib_add_one_good:
                // When ReClickHelper.canClick returns false, the tap is dropped before any check
                // runs.
                if (!ReClickHelper.canClick()) {
                    return;
                }
                // Traces: num 99 with store 120 only toasts; num 50 with store 50 sets num to 50
                // locally and updates the field without calling the listener; num 150 with store
                // 200 reports 99; num 150 with store 40 reports 40; num 50 with store 80 reaches
                // onProductAdded.
                if (product.shopCar.num == 99 && product.shopCar.store >= 99) {
                    BYMyToast.makeShortToast(getContext(), "不能再多了哦").show();
                    return;
                } else if (product.shopCar.num <= 99 && product.shopCar.store <= product.shopCar.num) {
                    BYMyToast.makeShortToast(getContext(), "原材料库存不足").show();
                    product.shopCar.num = product.shopCar.store;
                    numberEdit.removeTextChangedListener(numWatcher);
                    numberEdit.setText(String.valueOf(product.shopCar.num));
                    numberEdit.addTextChangedListener(numWatcher);
                    return;
                } else if (product.shopCar.num > 99 && product.shopCar.store >= 99) {
                    BYMyToast.makeShortToast(getContext(), "不能再多了哦").show();
                    if (listener != null) {
                        listener.onProductNumChanged(product, 99);
                    }
                    return;
                } else if (product.shopCar.num > 99 && product.shopCar.store < 99) {
                    BYMyToast.makeShortToast(getContext(), "原材料库存不足").show();
                    if (listener != null) {
                        listener.onProductNumChanged(product, product.shopCar.store);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onProductAdded(product);
                }

                break;
            case R.id.ib_reduce_one_good:
                if (!ReClickHelper.canClick()) {
                    return;
                }
                // Reduce clamps instead of decrementing when num is out of range. Traces: num 1
                // toasts; num 30 with store 20 reports 20; num 150 with store 200 reports 99; num
                // 150 with store 40 reports 40; otherwise onProductReduced.
                if (product.shopCar.num == 1) {
                    BYMyToast.makeShortToast(getContext(), "不能再少了哦").show();
                    return;
                } else if ((product.shopCar.num <= 99) && (product.shopCar.store < product.shopCar.num)) {
                    if (listener != null) {
                        listener.onProductNumChanged(product, product.shopCar.store);
                    }
                    return;
                } else if ((product.shopCar.num > 99) && (product.shopCar.store >= 99)) {
                    if (listener != null) {
                        listener.onProductNumChanged(product, 99);
                    }
                    return;
                } else if ((product.shopCar.num > 99) && (product.shopCar.store < 99)) {
                    if (listener != null) {
                        listener.onProductNumChanged(product, product.shopCar.store);
                    }
                    return;
                }

                if (listener != null) {
                    listener.onProductReduced(product);
                }

                break;
            case R.id.tv_good_company_name:
                //供应商名称
                if (listener != null) {
                    // The numeric supplier id is sent as a string together with the supplier's
                    // route.
                    listener.onSupplierClicked(String.valueOf(product.supplier.supplierID),
                            product.supplier.routerUrl);
                }
                break;
            case R.id.ll_shop_car_delete:
                //清空购物车
                if (listener != null) {
                    // The tracking event fires only when a listener is set, and the context is
                    // passed as the parameter source only when it implements IBiParamSource.
                    Utils.getBiUtils().getUbUtils()
                            .trackUb("Shopping_Cart_empty_button", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                    listener.onEmptyCartClicked();
                }
                break;
            case R.id.rl_shopcar_good_one://产品信息
            case R.id.iv_good_company_img://产品图片
            case R.id.tv_good_title://产品标题

                //如果是编辑状态，点击的时候不能进行其他操作
                if (product.isShowEdit) {
                    return;
                }
                if (product.shopCar.saleStatus == 0) {
                    //下架的产品暂时不能往下走
                    if (listener != null) {
                        listener.onToastRes(R.string.shopcar_not_sell_totast);
                    }
                    return;
                } else if (product.shopCar.saleStatus == 2) {
                    //删除的产品暂时不能往下走
                    if (listener != null) {
                        listener.onToastRes(R.string.shopcar_del_totast);
                    }
                    return;
                }

                String productId = product.shopCar.productId;
                String designId = product.shopCar.designID;
                String productUrl = product.routerUrl;

                if (listener != null) {
                    listener.onProductClicked(productId, designId, productUrl);
                }

                break;
            case R.id.tv_good_msg:
                // Show type "1" displays customStr in a plain confirm dialog that can be dismissed
                // by touching outside; any other type hands customData to CustomInfoDialog.
                if("1".equals(product.shopCar.customInfoShowType)){
                    Dialog dialog = PromptManager.showTitleConfirmDialog(context, "定制信息", product.shopCar.customStr,
                            "确定", null);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }else {
                    CustomInfoDialog.create(getContext(), product.shopCar.customData).show();
                }

                break;
            case R.id.rl_good_delete:
                if (listener != null) {
                    listener.onDeleteProduct(product);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the same touch does not also fire onClick.
        showEditDialog();
        return true;
    }


    /**
     * Callbacks for the row's owner. After add, reduce or a quantity change the row does not
     * rebind itself, so the shown count changes only when the owner calls bind again.
     */
    public interface ShopCartListener {
        /**
         * 改变了供应商勾选状态
         */
        void onSupplierChecked(Supplier supplier);

        /**
         * 改变选中商品
         */
        void onProductChecked(Product product);

        /**
         * 点击供应商
         */
        void onSupplierClicked(String supplierId, String routerUrl);

        /**
         * 点击商品，进入商品详情
         */
        void onProductClicked(String productId, String designId, String productRouterUrl);

        /**
         * 点击清空购物车
         */
        void onEmptyCartClicked();

        /**
         * 商品数量 +1
         */
        void onProductAdded(Product product);

        /**
         * 商品数量 -1
         */
        void onProductReduced(Product product);

        /**
         * 商品数量 改为某个值
         */
        void onProductNumChanged(Product product, long newNum);

        /**
         * Receives a string resource id to show as a toast, used for taps on unavailable products.
         */
        void onToastRes(int res);

        /**
         * Fired from the long-press dialog's first item.
         */
        void onDeleteProduct(Product product);
    }


    /**
     * The listener may stay null; every call site checks before using it.
     */
    public void setShopCartListener(ShopCartListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定产品数据并刷新供应商头部和产品信息
     */
    public void bind(Product productData, boolean isBottom) {
        // Replaces the row's product; the header is refreshed before the item, and each later
        // callback works on this same shared object.
        this.product = productData;
        refreshSupplierHeader();
        refreshItem();

    }

    @Override
    public void onKeyboardHidden(int height) {
        // Every row registers for keyboard events, so each one runs this; rows whose quantity was
        // not edited return at the unchanged check below.
        numberEdit.clearFocus();
        //隐藏键盘时调用
        if (product.shopCar.num == -1) {
            //输入为空，恢复编辑前的数量
            product.shopCar.num = StringUtil.toLong(lastNumText);
            numberEdit.removeTextChangedListener(numWatcher);
            numberEdit.setText(String.valueOf(lastNumText));
            numberEdit.addTextChangedListener(numWatcher);
            return;
        }

        if (product.shopCar.num == StringUtil.toLong(lastNumText)) {
            //输入的数据没有变化，不需要修改
            return;
        }

        // A typed 0 is rejected with a toast and the previous quantity is restored.
        if (product.shopCar.num == 0) {
            //数量为0，恢复编辑前的数量
            BYMyToast.makeShortToast(getContext(), "数量不能为0哦").show();
            product.shopCar.num = StringUtil.toLong(lastNumText);

            numberEdit.removeTextChangedListener(numWatcher);
            numberEdit.setText(String.valueOf(lastNumText));
            numberEdit.addTextChangedListener(numWatcher);
            return;
        }

        // Above 99 the value is capped at 99 if the stock allows it, otherwise at the stock. The
        // shortage toast appears only when the previous value was at most 99. Example: previous
        // 10, typed 500, store 40 gives 40 and a toast.
        if (product.shopCar.num > 99) {
            if (product.shopCar.store >= 99) {
                product.shopCar.num = 99;
                BYMyToast.makeShortToast(getContext(), "数量超出范围").show();
            } else {
                product.shopCar.num = product.shopCar.store;
                if (StringUtil.toLong(lastNumText) <= 99) {
                    BYMyToast.makeShortToast(getContext(), "原材料库存不足").show();
                }
            }
        }
        // This also runs after the cap above, so a value set to 99 that still exceeds the stock is
        // lowered to the stock.
        if (product.shopCar.num <= 99) {
            if (product.shopCar.store < product.shopCar.num) {
                //可以买<=99 大于库存
                product.shopCar.num = product.shopCar.store;
                if (StringUtil.toLong(lastNumText) <= 99) {
                    BYMyToast.makeShortToast(getContext(), "原材料库存不足").show();
                }
            }
        }


        if (listener != null) {
            // The second argument is the quantity from before editing; the clamped new value
            // travels in product.shopCar.num. Example: previous "3", typed 150, store 200 gives
            // num 99 and a call with 3.
            listener.onProductNumChanged(product, StringUtil.toLong(lastNumText));
        }
    }

    @Override
    public void onKeyboardShown(int height) {
        //展示键盘之前获取上一次的数量
        lastNumText = numberEdit.getText().toString();
        // Attaching the watcher lets each keystroke update the model during the edit.
        numberEdit.addTextChangedListener(numWatcher);
    }
}
