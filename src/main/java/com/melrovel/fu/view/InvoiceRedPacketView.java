/*
 * Lets the user pick an invoice mode (paper or electronic) and a title type (person or company),
 * fill in title, taxpayer number, phone and email, and turns that into an InvoiceBean. The host
 * calls setInvoiceBeans first: fillInputs shows only the supported mode options and copies fields
 * in, then restoreFromBean picks the initial option and type and redraws. Clicks go through
 * onClick to changeOption or changeType, which store the field and redraw through
 * updateOptionViews or updateTypeViews. The option and type fields are the state every output
 * method reads: buildInvoiceBean validates and creates a new bean, while getUserInvoiceBeanInfo
 * and getUserInvoiceInfo write edits back into the bean given to setInvoiceBeans.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.InvoiceBean;
import com.melrovel.ui.BYMyToast;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Class Note:    发票选择与填写
 *
 */
@NBSInstrumented
public class InvoiceRedPacketView extends FrameLayout implements View.OnClickListener {
    /**
     * Option and type values are stored as-is in InvoiceBean.invoiceOption and invoiceType, and
     * restoreFromBean reads them back by these same numbers; both fields start at 0, that is paper
     * and person, until restoreFromBean runs.
     */
    public static final int OPTION_USUAL = 0;//纸质发票
    public static final int OPTION_CHECK = 1;//电子发票

    public static final int TYPE_PERSON = 0;//个人
    public static final int TYPE_COMPANY = 1;//公司

    /**
     * 发票的模式
     */
    private int option;
    /**
     * 选中的发票的抬头类型
     */
    private int type;

    //发票选项
    private TextView paperOption;
    private TextView electronOption;
    private TextView personOption;
    private TextView companyOption;
    //电子发票提示
    private TextView electronTip;
    //发票抬头
    private InvoiceEditText titleInput;
    //纳税人识别号
    private InvoiceEditText numberInput;
    //收票人手机号
    private InvoiceEditText phoneInput;
    //收票人邮箱
    private InvoiceEditText emailInput;

    //默认输入控件
    private InvoiceEditText defaultInput;
    //发票抬头提示
    private TextView tipText;

    private InvoiceBean invoiceBean;

    public InvoiceRedPacketView(@NonNull Context context) {
        this(context,null);
    }

    public InvoiceRedPacketView(@NonNull Context context,@Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Inflation and lookup must come before binding listeners, because bindClickListeners uses the
     * option views found in initViews; no option or type is drawn until setInvoiceBeans is called.
     */
    public InvoiceRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();

        bindClickListeners();
    }

    /**
     * 两种发票模式的切换
     */
    private void updateOptionViews(int newOption){
        // Any value other than OPTION_CHECK draws the paper state, which hides the phone and email
        // rows; their typed text is kept and is still read by getUserInvoiceBeanInfo and
        // getUserInvoiceInfo.
        if (newOption == OPTION_CHECK){
            //电子发票
            phoneInput.setVisibility(VISIBLE);
            emailInput.setVisibility(VISIBLE);
            paperOption.setSelected(false);
            electronOption.setSelected(true);
            electronTip.setVisibility(VISIBLE);
        }else {
            //普票
            phoneInput.setVisibility(GONE);
            emailInput.setVisibility(GONE);
            paperOption.setSelected(true);
            electronOption.setSelected(false);
            electronTip.setVisibility(GONE);
        }
    }

    private void bindClickListeners() {
        //发票的模式
        paperOption.setOnClickListener(this);
        electronOption.setOnClickListener(this);

        //发票的抬头类型
        personOption.setOnClickListener(this);
        companyOption.setOnClickListener(this);
    }

    private void initViews() {
        // Inflates with this view as the parent, so the layout's views become children of this
        // FrameLayout and the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_invoice_red_packet,this);

        //发票的模式
        paperOption = findViewById(R.id.tv_invoice_paper);
        electronOption = findViewById(R.id.tv_invoice_electron);
        //发票的模式提示
        electronTip = findViewById(R.id.tv_electron_tip);

        //发票的抬头类型
        personOption = findViewById(R.id.tv_invoice_person);
        companyOption = findViewById(R.id.tv_invoice_company);

        titleInput = findViewById(R.id.et_title);
        numberInput = findViewById(R.id.et_number);
        phoneInput = findViewById(R.id.et_phone);
        emailInput = findViewById(R.id.et_email);
        //默认输入控件
        defaultInput = findViewById(R.id.et_default);

        tipText = findViewById(R.id.tv_tip);

    }


    /**
     * 个人和公司的选择
     */
    private void updateTypeViews(int newType){

        // Company mode shows the title and taxpayer rows, which buildInvoiceBean requires when
        // type is TYPE_COMPANY.
        if (newType == TYPE_COMPANY){

            //公司发票
            titleInput.setVisibility(VISIBLE);
            numberInput.setVisibility(VISIBLE);
            //名称  并将统一起来来做对齐的处理
            phoneInput.setAlign(4);
            emailInput.setAlign(4);
            defaultInput.setAlign(4);
            tipText.setText(R.string.invoice_tip_company);
            personOption.setSelected(false);
            companyOption.setSelected(true);

        }else {
            //个人发票
            if (type != TYPE_PERSON){
                return;
            }
            titleInput.setVisibility(GONE);
            numberInput.setVisibility(GONE);
            phoneInput.setAlign(8);
            emailInput.setAlign(8);
            defaultInput.setAlign(8);
            tipText.setText(R.string.invoice_tip_person);
            personOption.setSelected(true);
            companyOption.setSelected(false);
        }
    }

    public int getOption() {
        return option;
    }

    public int getType() {
        return type;
    }

    /**
     * Must run before the getters that read invoiceBean, or they return null or an empty string.
     * The first bean is kept and later receives the edits; the second only seeds the initial
     * selection and matching inputs, and may be null.
     */
    public void setInvoiceBeans(InvoiceBean useCurrentInvoiceBean,InvoiceBean defaultInvoiceBean){
        this.invoiceBean = useCurrentInvoiceBean;

        //填充不变的字段
        fillInputs(useCurrentInvoiceBean);

        restoreFromBean(defaultInvoiceBean);
    }

    /**
     * 修改后再次获取使用的发票信息
     *
     */
    public InvoiceBean getUserInvoiceBeanInfo(){
        // Edits go into the same object passed to setInvoiceBeans, so the caller's bean changes
        // too. An input that is empty after trimming keeps the bean's earlier value: an emptied
        // phone input still returns the old invoicePhone.
        if (invoiceBean == null){
            return null;
        }

        if (!TextUtils.isEmpty(titleInput.getContent().trim())) {
            invoiceBean.invoiceTitle = titleInput.getContent().trim();
        }

        if (!TextUtils.isEmpty(numberInput.getContent().trim())) {
            invoiceBean.invoiceTaxpayerNo = numberInput.getContent().trim();
        }

        if (!TextUtils.isEmpty(phoneInput.getContent().trim())) {
            invoiceBean.invoicePhone = phoneInput.getContent().trim();
        }

        if (!TextUtils.isEmpty(emailInput.getContent().trim())) {
            invoiceBean.invoiceEmail = emailInput.getContent().trim();
        }

        // Option and type always come from the current selection, even for hidden rows.
        invoiceBean.invoiceOption = option;
        invoiceBean.invoiceType = type;

        return invoiceBean;
    }

    /**
     * Applies the same non-blank text updates as getUserInvoiceBeanInfo but leaves invoiceOption
     * and invoiceType unchanged, then serializes the bean to JSON with Gson; with no bean set the
     * result is an empty string.
     */
    public String getUserInvoiceInfo(){
        if (invoiceBean == null){
            return "";
        }
        if (!TextUtils.isEmpty(titleInput.getContent().trim())) {
            invoiceBean.invoiceTitle = titleInput.getContent().trim();
        }

        if (!TextUtils.isEmpty(numberInput.getContent().trim())) {
            invoiceBean.invoiceTaxpayerNo = numberInput.getContent().trim();
        }

        if (!TextUtils.isEmpty(phoneInput.getContent().trim())) {
            invoiceBean.invoicePhone = phoneInput.getContent().trim();
        }

        if (!TextUtils.isEmpty(emailInput.getContent().trim())) {
            invoiceBean.invoiceEmail = emailInput.getContent().trim();
        }

        return NBSGsonInstrumentation.toJson(new Gson(), invoiceBean);
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole switch; clicks on views with
        // other ids reach default and do nothing.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tv_invoice_paper:
                changeOption(OPTION_USUAL);
                break;
            case R.id.tv_invoice_electron:
                changeOption(OPTION_CHECK);
                break;
            case R.id.tv_invoice_person:
                changeType(TYPE_PERSON);
                break;
            case R.id.tv_invoice_company:
                changeType(TYPE_COMPANY);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 发票选项变化
     */
    private void changeOption(int newOption) {
        // Re-clicking the option already selected returns before any redraw.
        if (option == newOption) {
            return;
        }
        option = newOption;
        updateOptionViews(option);
    }

    /**
     * 发票类型变化
     */
    private void changeType(int newType) {
        if (type == newType){
            return;
        }
        type = newType;
        updateTypeViews(type);
    }

    /**
     * 取不变的值
     */
    private void fillInputs(InvoiceBean useCurrentInvoiceBean) {
        // Hides an option the bean reports as unsupported; restoreFromBean later reads this
        // visibility to choose the default option.
        electronOption.setVisibility(useCurrentInvoiceBean.getSupportElectron() ? VISIBLE : GONE);
        paperOption.setVisibility(useCurrentInvoiceBean.getSupportPaper() ? VISIBLE : GONE);

        titleInput.setContent(useCurrentInvoiceBean.invoiceTitle);
        numberInput.setContent(useCurrentInvoiceBean.invoiceTaxpayerNo);
        phoneInput.setContent(useCurrentInvoiceBean.invoicePhone);
        emailInput.setContent(useCurrentInvoiceBean.invoiceEmail);
    }

    /**
     * Validates the current inputs and returns a new bean, or shows a toast and returns null at
     * the first failed check: company title, company taxpayer number, then, in electronic mode,
     * phone present, phone format and email present. Values of rows the current mode or type skips
     * are stored as empty strings.
     */
    public InvoiceBean buildInvoiceBean() {
        String title = "";
        String number = "";
        String phone = "";
        String email = "";

        if (type == TYPE_COMPANY) {
            if (TextUtils.isEmpty(titleInput.getContent().trim())) {
                BYMyToast.makeShortToast(getContext(), "请输入发票抬头").show();
                return null;
            }

            if (TextUtils.isEmpty(numberInput.getContent().trim())) {
                BYMyToast.makeShortToast(getContext(), "请输入纳税人识别号").show();
                return null;
            }
            title = titleInput.getContent().trim();
            number = numberInput.getContent().trim();
        } else {
            // Person invoices get this fixed title and an empty taxpayer number, whatever the
            // hidden title input holds.
            title = "个人";
        }

        if (option == OPTION_CHECK) {
            if (TextUtils.isEmpty(phoneInput.getContent().trim())) {
                BYMyToast.makeShortToast(getContext(), "请输入手机号").show();
                return null;
            }
            // The trimmed phone must be exactly 11 characters, all digits: a 10-digit value fails,
            // as does an 11-character value containing a dash. The email is only checked for being
            // non-empty.
            if (phoneInput.getContent().trim().length() != 11 || !TextUtils.isDigitsOnly(phoneInput.getContent().trim())) {
                BYMyToast.makeToastFromResource(getContext(), R.string.login_phone_error).show();
                return null;
            }

            if (TextUtils.isEmpty(emailInput.getContent().trim())) {
                BYMyToast.makeShortToast(getContext(), "请输入电子邮箱").show();
                return null;
            }

            phone = phoneInput.getContent().trim();
            email = emailInput.getContent().trim();
        }

        InvoiceBean invoiceBean = new InvoiceBean();
        invoiceBean.invoiceOption = option;
        invoiceBean.invoiceType = type;

        invoiceBean.invoiceTitle = title;
        invoiceBean.invoiceTaxpayerNo = number;

        invoiceBean.invoicePhone = phone;
        invoiceBean.invoiceEmail = email;

        return invoiceBean;
    }

    /**
     * 上次已经使用过发票信息，只回显简易的信息
     */
    private void restoreFromBean(InvoiceBean defaultInvoiceBean) {

        // With no earlier choice, the option follows the visible buttons; paper is checked last,
        // so it wins when both are visible. If neither is visible, option keeps its current value,
        // 0 on first use.
        if (defaultInvoiceBean == null){
            if (electronOption.getVisibility() == VISIBLE){
                option = OPTION_CHECK;
            }
            if (paperOption.getVisibility() == VISIBLE){
                option = OPTION_USUAL;
            }

            // Type always defaults to person here; both update methods are called directly because
            // changeOption and changeType would skip a value equal to the current one and leave
            // the views undrawn.
            type = InvoiceRedPacketView.TYPE_PERSON;
            //第一次默认
            updateOptionViews(option);
            updateTypeViews(type);
            return;
        }

        //正常模式则使用之前保存的值
        option = defaultInvoiceBean.invoiceOption;
        // The saved option's button is forced visible even if fillInputs hid it as unsupported, so
        // the restored selection can be seen.
        type = defaultInvoiceBean.invoiceType;

        if (option == OPTION_CHECK){
            electronOption.setVisibility(VISIBLE);
        }
        if (option == OPTION_USUAL){
            paperOption.setVisibility(VISIBLE);
        }

        updateOptionViews(option);
        updateTypeViews(type);

        // Saved contact and company fields overwrite what fillInputs copied only for the parts the
        // restored mode and type show; the other inputs keep the first bean's values.
        if (option == OPTION_CHECK){
            phoneInput.setContent(defaultInvoiceBean.invoicePhone);
            emailInput.setContent(defaultInvoiceBean.invoiceEmail);
        }

        if (type == TYPE_COMPANY){
            titleInput.setContent(defaultInvoiceBean.invoiceTitle);
            numberInput.setContent(defaultInvoiceBean.invoiceTaxpayerNo);
        }
    }

}
