/*
 * Shows an invoice form, lets the user pick a paper or electronic option and a personal or company
 * type, and turns the inputs into an InvoiceModel or its JSON. setModels feeds it: the given model
 * decides which options are offered and prefills the inputs, then a saved earlier selection, if
 * given, overrides option, type and some inputs. Taps on the tabs go through onClick to setOption
 * or setType, which do nothing when the value is unchanged and otherwise redraw through
 * updateOptionView or updateTypeView. buildInvoiceModel checks the fields that the current option
 * and type need, shows a toast and returns null on the first failure.
 */
package com.melrovel.fu.view.invoice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.InvoiceModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.InvoiceEditText;
import com.melrovel.ui.BYMyToast;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Desc: 发票组件
 */
@NBSInstrumented
public class InvoiceNewView extends FrameLayout implements View.OnClickListener {

    // 选项 0纸质发票，1电子发票，2无纸化发票
    private int option;
    // 0个人，1单位
    private int invoiceType;

    /**
     * Created on the first product-link tap and reused afterwards, so later taps only swap the
     * data it shows.
     */
    private InvoiceProductListDialog productDialog;
    /**
     * Kept from the constructor and used only to build the product dialog.
     */
    private Context context;

    /**
     * Holds the paper and electronic tabs; applyOptionSupport shows either this layout or
     * productLookLayout.
     */
    private LinearLayout optionLayout;
    private LinearLayout productLookLayout;

    public InvoiceNewView(@NonNull Context context) {
        this(context, null);
    }

    public InvoiceNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and initViews must run before setListeners because setListeners
     * uses the views that initViews finds.
     */
    public InvoiceNewView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        setListeners();

    }

    /**
     * 设置点击监听事件
     */
    private void setListeners() {
        paperInvoiceTab.setOnClickListener(this);
        electronInvoiceTab.setOnClickListener(this);
        personInvoiceTab.setOnClickListener(this);
        companyInvoiceTab.setOnClickListener(this);
        paperProductLink.setOnClickListener(this);
        electronProductLink.setOnClickListener(this);
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the layout's views become children of this frame and
        // the findViewById calls below can reach them.
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_invoice_new, this, true);
        paperInvoiceTab = findViewById(R.id.tv_invoice_paper);
        electronInvoiceTab = findViewById(R.id.tv_invoice_electron);
        electronTipView = findViewById(R.id.tv_electron_tip);
        personInvoiceTab = findViewById(R.id.tv_invoice_person);
        companyInvoiceTab = findViewById(R.id.tv_invoice_company);
        titleInput = findViewById(R.id.et_title);
        taxpayerNoInput = findViewById(R.id.et_number);
        phoneInput = findViewById(R.id.et_phone);
        emailInput = findViewById(R.id.et_email);
        defaultInput = findViewById(R.id.et_default);
        tipTextView = findViewById(R.id.tv_tip);
        paperProductLink = findViewById(R.id.tvPaperInvoiceProduct);
        electronProductLink = findViewById(R.id.tvElectronInvoiceProduct);
        optionLayout = findViewById(R.id.optionLay);
        productLookLayout = findViewById(R.id.llOptionProductLook);
    }

    public int getOption() {
        return option;
    }

    public int getType() {
        return invoiceType;
    }

    /**
     * Returns the model given to setModels as JSON, after copying each non-blank trimmed input
     * into it; a blank input keeps the model's earlier value. The stored model is changed in
     * place, so the copied values stay for later calls. Returns an empty string when no model has
     * been set. Unlike buildInvoiceModel, nothing is checked here, and hidden inputs are copied
     * too.
     */
    public String getUserInvoiceInfo() {
        if (invoiceModel == null) {
            return "";
        }
        if (!TextUtils.isEmpty(titleInput.getContent().trim())) {
            invoiceModel.invoiceTitle = titleInput.getContent().trim();
        }
        if (!TextUtils.isEmpty(taxpayerNoInput.getContent().trim())) {
            invoiceModel.invoiceTaxpayerNo = taxpayerNoInput.getContent().trim();
        }
        if (!TextUtils.isEmpty(phoneInput.getContent().trim())) {
            invoiceModel.invoicePhone = phoneInput.getContent().trim();
        }
        if (!TextUtils.isEmpty(emailInput.getContent().trim())) {
            invoiceModel.invoiceEmail = emailInput.getContent().trim();
        }
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson,invoiceModel);
    }

    /**
     * 设置发票类型
     *
     * @param type 0个人，1单位
     */
    private void setType(int type) {
        // Tapping the tab that is already selected returns here and does not redraw.
        if (invoiceType == type) {
            return;
        }
        invoiceType = type;

        updateTypeView(type);
    }

    /**
     * 更新界面
     */
    private void updateTypeView(int type) {
        // Company type shows the title and taxpayer-number inputs, which buildInvoiceModel then
        // requires.
        if (type == 1) { // 单位发票
            titleInput.setVisibility(View.VISIBLE);
            taxpayerNoInput.setVisibility(View.VISIBLE);
            phoneInput.setAlign(4);
            emailInput.setAlign(4);
            defaultInput.setAlign(4);
            tipTextView.setText(R.string.invoice_tip_company);

            personInvoiceTab.setSelected(false);
            companyInvoiceTab.setSelected(true);
        } else if (invoiceType == 0) { // 个人发票
            titleInput.setVisibility(View.GONE);
            taxpayerNoInput.setVisibility(View.GONE);
            phoneInput.setAlign(8);
            emailInput.setAlign(8);
            defaultInput.setAlign(8);
            tipTextView.setText(R.string.invoice_tip_person);

            personInvoiceTab.setSelected(true);
            companyInvoiceTab.setSelected(false);
        }
    }

    /**
     * 设置发票选项
     *
     * @param option 0纸质发票，1电子发票，2无纸化发票
     */
    private void setOption(int option) {
        if (this.option == option) {
            return;
        }
        this.option = option;

        updateOptionView(option);
    }

    /**
     * Options 1 and 2 both count as electronic: the phone and email inputs and the electronic tip
     * appear. Any other value, 0 included, is drawn as paper.
     */
    private void updateOptionView(int _option) {
        if (_option == 1 || _option == 2) { // 电子发票  无纸化发票2
            phoneInput.setVisibility(View.VISIBLE);
            emailInput.setVisibility(View.VISIBLE);
            paperInvoiceTab.setSelected(false);
            electronInvoiceTab.setSelected(true);
            electronTipView.setVisibility(View.VISIBLE);
        } else { // 纸质发票0及其他
            phoneInput.setVisibility(View.GONE);
            emailInput.setVisibility(View.GONE);
            paperInvoiceTab.setSelected(true);
            electronInvoiceTab.setSelected(false);
            electronTipView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置发票数据
     */
    public void setModels(InvoiceModel invoiceModel, InvoiceModel oldUserInvoiceInfo) {
        // Stored before the other steps, so getUserInvoiceInfo and the product-link taps use this
        // model.
        this.invoiceModel = invoiceModel;

        applyInvoiceModel(invoiceModel);

        // Restoring runs after applying, so a saved selection wins over the defaults
        // applyInvoiceModel chose. For example, if support "3" set option 1 but the saved model
        // has option 0, the form ends in paper mode.
        restoreInvoiceModel(oldUserInvoiceInfo);
    }

    /**
     * 还原上次发票数据,没有则不还原
     */
    private void restoreInvoiceModel(InvoiceModel oldOne) {
        if (oldOne == null) {
            return;
        }

        // Assigned directly rather than through setOption and setType, which would skip the redraw
        // when the value already matches; the update calls below always redraw.
        option = oldOne.invoiceOption;
        invoiceType = oldOne.invoiceType;

        updateOptionView(option);
        updateTypeView(invoiceType);

        // 电子发票才填充
        if (option == 1 || option == 2) {
            // Only the inputs this option shows are filled; in paper mode phone and email keep
            // what applyInvoiceModel put in them.
            phoneInput.setContent(oldOne.invoicePhone);
            emailInput.setContent(oldOne.invoiceEmail);
        }

        // 单位发票才填充
        if (invoiceType == 1) {
            titleInput.setContent(oldOne.invoiceTitle);
            taxpayerNoInput.setContent(oldOne.invoiceTaxpayerNo);
        }

    }

    /**
     * 根据发票model，展示控件
     */
    private void applyInvoiceModel(InvoiceModel invoiceModel) {

        // With a null model nothing changes and the form keeps its constructor state, option 0 and
        // type 0.
        if (invoiceModel == null) {
            return;
        }

        // Each new model resets the type to personal; restoreInvoiceModel may change it
        // afterwards.
        invoiceType = 0;
        updateTypeView(0);

        applyOptionSupport(invoiceModel);

        // All four inputs are filled even while hidden, so switching tabs later shows prefilled
        // values.
        titleInput.setContent(invoiceModel.invoiceTitle);
        taxpayerNoInput.setContent(invoiceModel.invoiceTaxpayerNo);
        phoneInput.setContent(invoiceModel.invoicePhone);
        emailInput.setContent(invoiceModel.invoiceEmail);
    }

    /**
     * 发票json
     */
    public String getInvoiceJson() {
        // A null model means a check failed and its toast was already shown, so callers get null
        // rather than JSON.
        InvoiceModel model = buildInvoiceModel();
        if (model != null) {
            Gson gson = new Gson();
            return NBSGsonInstrumentation.toJson(gson,model);
        }
        return null;
    }

    /**
     * 构建发票model
     */
    public InvoiceModel buildInvoiceModel() {
        // 发票基本，option 发票选项；type 发票类型；
        int invoiceOption = getOption();
        // These getters read the same fields that fill the new model below.
        int invoiceType = getType();
        String phone = "";
        String email = "";
        // A personal invoice always gets this fixed title and an empty taxpayer number, whatever
        // the hidden inputs hold.
        String titleInputStr = "个人";
        String taxpayerNoInputStr = "";

        // 单位发票，有额外两个输入框
        if (invoiceType == 1) {
            String title = titleInput.getContent().trim();
            // 填写发票抬头
            if (TextUtils.isEmpty(title)) {
                BYMyToast.makeShortToast(getContext(), "请输入发票抬头").show();
                return null;
            }

            // 纳税人识别号
            if (!validateTaxpayerNo()) {
                return null;
            }

            // The taxpayer number is stored in the normalized form that validateTaxpayerNo
            // checked.
            titleInputStr = titleInput.getContent().trim();
            taxpayerNoInputStr = StringUtil.normalize(taxpayerNoInput.getContent().trim());
        }

        // 电子发票需要校验手机号和邮箱
        if (invoiceOption == 1 || invoiceOption == 2) {
            // The phone must be exactly 11 digits after trimming; "1380013800" (10 digits) or a
            // number with a dash fails and shows the resource error.
            if (TextUtils.isEmpty(phoneInput.getContent().trim())) {
                BYMyToast.makeShortToast(getContext(), "请输入手机号").show();
                return null;
            } else if (phoneInput.getContent().trim().length() != 11 || !TextUtils.isDigitsOnly(phoneInput.getContent().trim())) {
                BYMyToast.makeToastFromResource(getContext(), R.string.login_phone_error).show();
                return null;
            }

            // The email is only checked for being non-empty; its format is not checked.
            if (TextUtils.isEmpty(emailInput.getContent().trim())) {
                BYMyToast.makeShortToast(getContext(), "请输入电子邮箱").show();
                return null;
            }
            phone = phoneInput.getContent().trim();
            email = emailInput.getContent().trim();
        }

        // 完善发票数据
        InvoiceModel newInfo = new InvoiceModel();
        // A paper invoice leaves phone and email as empty strings, even when the inputs hold text.
        newInfo.invoiceOption = this.option;
        newInfo.invoiceType = this.invoiceType;
        newInfo.invoiceTitle = titleInputStr;
        newInfo.invoiceTaxpayerNo = taxpayerNoInputStr;
        newInfo.invoicePhone = phone;
        newInfo.invoiceEmail = email;

        return newInfo;
    }

    // 纳税人先验证
    private boolean validateTaxpayerNo() {
        // The checks run in order: empty; then the normalized value must be only digits or
        // uppercase letters; then its length must be 15 or 18. The first failure shows its toast
        // and returns false, so a 16-character value of capitals passes the second check and fails
        // the third.
        String taxpayerNo = taxpayerNoInput.getContent().trim();
        if (TextUtils.isEmpty(taxpayerNo)) {
            BYMyToast.makeShortToast(getContext(), "请输入纳税人识别号").show();
            return false;
        }
        if (!StringUtil.isDigitsOrUpperLetters(StringUtil.normalize(taxpayerNo))) {
            BYMyToast.makeShortToast(getContext(), "纳税人识别号只能输入数字或大写字母").show();
            return false;
        }
        if(StringUtils.length(StringUtil.normalize(taxpayerNo))!= 15 && StringUtils.length(StringUtil.normalize(taxpayerNo)) != 18){
            BYMyToast.makeShortToast(getContext(),"纳税人识别号位数有误，请准确填写").show();
            return false;
        }
        return true;
    }

    /**
     * Assigned in initViews. The tabs and product links get click listeners in setListeners, while
     * the tip views only show text.
     */
    private TextView paperInvoiceTab, electronInvoiceTab, personInvoiceTab, companyInvoiceTab;// 发票类型
    private InvoiceEditText titleInput, taxpayerNoInput, phoneInput, emailInput, defaultInput;
    private TextView electronTipView, tipTextView;
    private TextView paperProductLink,electronProductLink;
    /**
     * The last model given to setModels; null until then, which getUserInvoiceInfo and onClick
     * check for.
     */
    private InvoiceModel invoiceModel;

    /**
     * 展示支持的发票选项，是否要展示电子发票/纸质发票
     */
    private void applyOptionSupport(InvoiceModel invoiceModel) {
        if (invoiceModel == null) {
            return;
        }

        // An empty or unlisted support value changes no visibility and keeps the current option,
        // but the option view is still redrawn below.
        if (!TextUtils.isEmpty(invoiceModel.invoiceOptionSupport)) {
            switch (invoiceModel.invoiceOptionSupport) {
                case "1":// 支持电子/纸质
                    optionLayout.setVisibility(View.VISIBLE);
                    productLookLayout.setVisibility(View.GONE);
                    electronInvoiceTab.setVisibility(View.VISIBLE);
                    paperInvoiceTab.setVisibility(View.VISIBLE);
                    // With both offered, a default other than "0" or "1" leaves option as it was
                    // before this call.
                    if ("0".equals(invoiceModel.invoiceOptionDefault)) {
                        option = 0;
                    } else if ("1".equals(invoiceModel.invoiceOptionDefault)) {
                        option = 1;
                    }
                    break;
                case "2":// 支持纸质
                    optionLayout.setVisibility(View.VISIBLE);
                    productLookLayout.setVisibility(View.GONE);
                    electronInvoiceTab.setVisibility(View.GONE);
                    paperInvoiceTab.setVisibility(View.VISIBLE);
                    option = 0;
                    break;
                case "3":// 支持电子
                    optionLayout.setVisibility(View.VISIBLE);
                    productLookLayout.setVisibility(View.GONE);
                    electronInvoiceTab.setVisibility(View.VISIBLE);
                    paperInvoiceTab.setVisibility(View.GONE);
                    option = 1;
                    break;
                // Hides the tabs and shows the product-look links instead, with option 2, which
                // updateOptionView and buildInvoiceModel treat as electronic.
                case "4"://查看可开发票的商品时
                    optionLayout.setVisibility(View.GONE);
                    productLookLayout.setVisibility(View.VISIBLE);
                    option = 2;
                    break;
            }
        }
        // option was set directly above, so this redraw is needed to make the tabs match it.
        updateOptionView(option);
    }

    /**
     * 展示商品弹窗列表
     */
    private void showProductDialog(InvoiceModel.InvoiceProductDialogModel dialogModel) {
        if (productDialog == null) {
            productDialog = new InvoiceProductListDialog(context);
        }
        // The model must be set before show, because the dialog binds its data inside show.
        productDialog.setDialogModel(dialogModel);
        productDialog.show();
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls wrap the dispatch; every case breaks to the
        // exit call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_invoice_paper:// 纸质发票
                setOption(0);
                break;
            case R.id.tvPaperInvoiceProduct:// 纸质发票商品
                // A null dialog model still opens the dialog, whose bindData then leaves the views
                // as they were.
                if (invoiceModel != null) {
                    showProductDialog(invoiceModel.paperInvoiceProductDialog);
                }
                break;
            case R.id.tv_invoice_electron:// 电子发票
                setOption(1);
                break;
            case R.id.tvElectronInvoiceProduct:// 电子发票商品
                if (invoiceModel != null) {
                    showProductDialog(invoiceModel.electronInvoiceProductDialog);
                }
                break;
            case R.id.tv_invoice_person:// 个人发票
                setType(0);
                break;
            case R.id.tv_invoice_company:// 单位发票
                setType(1);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
