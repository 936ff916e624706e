/*
 * Invoice form with two choices: paper (option 0) or electronic (option 1), and personal (type 0)
 * or company (type 1). It has edit fields for title, taxpayer number, phone and email. setBeans
 * must run first: it fills the fields from the user's saved bean, then picks the starting option
 * and type from the default bean. Tab clicks change the option or type and toggle which fields are
 * visible and which tab is selected. buildInvoiceBean validates the current choice into a new
 * bean, getInvoiceJson serializes that result, and the two getUserInvoice methods merge the typed
 * text back into the stored user bean.
 */
package com.melrovel.fu.view;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.InvoiceBean;
import com.melrovel.ui.BYMyToast;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class InvoiceNewView extends FrameLayout implements View.OnClickListener {

    private TextView paperTab;
    private TextView electronTab;
    private TextView electronTip;//电子发票文字提示
    private TextView personTab;
    private TextView companyTab;
    private TextView tipText;//底部提示文字
    private InvoiceEditText titleEdit;
    private InvoiceEditText taxNumberEdit;
    private InvoiceEditText phoneEdit;
    private InvoiceEditText emailEdit;
    private InvoiceEditText defaultEdit;
    //默认信息
    private InvoiceBean defaultBean;
    //用户本地信息，
    private InvoiceBean userBean;
    //0 纸质 1 电子
    private int invoiceOption;
    //0 个人  1 企业
    private int invoiceType;

    public InvoiceNewView(@NonNull Context context) {
        this(context,null);
    }

    public InvoiceNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public InvoiceNewView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindClicks();

    }

    /**
     * Returns early when the option is unchanged, so repeated taps on the selected tab leave the
     * views alone.
     */
    private void setInvoiceOption(int option){
        if (invoiceOption == option)return;
        invoiceOption = option;
        updateOptionViews(invoiceOption);

    }

    /**
     * 应用默认发票信息
     * @param defaultBean
     */
    private void applyBean(InvoiceBean defaultBean){

        // Without defaults, the option follows which tabs bindBean left visible. Electronic is set
        // first and paper then overrides it, so with both visible the result is paper; with
        // neither visible, the previous option stays. Type always falls back to personal.
        if (defaultBean == null){
            if (electronTab.getVisibility() == VISIBLE){
                invoiceOption = 1;//电子
            }
            if (paperTab.getVisibility() == VISIBLE){
                invoiceOption = 0;
            }
            invoiceType = 0;
            updateOptionViews(invoiceOption);
            updateTypeViews(invoiceType);
            return;
        }

        // Copies the default choice and forces its tab visible, even if bindBean hid it because
        // the user bean did not support that option.
        invoiceOption = defaultBean.invoiceOption;
        invoiceType = defaultBean.invoiceType;

        if (invoiceOption == 1){
            electronTab.setVisibility(VISIBLE);
        }
        if (invoiceOption == 0){
            paperTab.setVisibility(VISIBLE);
        }

        updateOptionViews(invoiceOption);
        updateTypeViews(invoiceType);

        // Default contact and company details overwrite what bindBean loaded from the user bean,
        // but only for the fields that the default option and type show.
        if (invoiceOption == 1){
            phoneEdit.setContent(defaultBean.invoicePhone);
            emailEdit.setContent(defaultBean.invoiceEmail);
        }

        if (invoiceType == 1){
            titleEdit.setContent(defaultBean.invoiceTitle);
            taxNumberEdit.setContent(defaultBean.invoiceTaxpayerNo);
        }


    }

    private void updateOptionViews(int option){

        // Electronic shows the phone and email fields and the tip, and paper hides them. Hidden
        // fields keep their text, which the getUserInvoice methods still read.
        if (option == 1){
            phoneEdit.setVisibility(VISIBLE);
            emailEdit.setVisibility(VISIBLE);
            paperTab.setSelected(false);
            electronTab.setSelected(true);
            electronTip.setVisibility(VISIBLE);
        } else {
            phoneEdit.setVisibility(GONE);
            emailEdit.setVisibility(GONE);
            paperTab.setSelected(true);
            electronTab.setSelected(false);
            electronTip.setVisibility(GONE);
        }

    }

    /**
     * 发票信息绑定
     * @param bean
     */
    private void bindBean(InvoiceBean bean){
        // bean is dereferenced directly, so setBeans needs a non-null user bean. All four fields
        // are filled whatever the current option and type are.
        electronTab.setVisibility(bean.getSupportElectron() ? VISIBLE:GONE);
        paperTab.setVisibility(bean.getSupportPaper() ? VISIBLE:GONE);

        titleEdit.setContent(bean.invoiceTitle);
        taxNumberEdit.setContent(bean.invoiceTaxpayerNo);

        phoneEdit.setContent(bean.invoicePhone);
        emailEdit.setContent(bean.invoiceEmail);

    }

    private void bindClicks(){
        paperTab.setOnClickListener(this);
        electronTab.setOnClickListener(this);
        personTab.setOnClickListener(this);
        companyTab.setOnClickListener(this);

    }

    /**
     * tab点击事件，更新个人单位tab
     * @param type
     */
    private void setInvoiceType(int type){
        // Same early-return guard as setInvoiceOption, for the personal/company tabs.
        if (invoiceType == type)return;
        invoiceType = type;
        updateTypeViews(invoiceType);
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_invoice_new,this);
        paperTab = (TextView) findViewById(R.id.tv_invoice_paper);
        electronTab = (TextView) findViewById(R.id.tv_invoice_electron);
        electronTip = (TextView) findViewById(R.id.tv_electron_tip);
        personTab = (TextView) findViewById(R.id.tv_invoice_person);
        companyTab = (TextView) findViewById(R.id.tv_invoice_company);

        titleEdit = (InvoiceEditText) findViewById(R.id.et_title);
        taxNumberEdit = (InvoiceEditText) findViewById(R.id.et_number);
        phoneEdit = (InvoiceEditText) findViewById(R.id.et_phone);
        emailEdit = (InvoiceEditText) findViewById(R.id.et_email);
        defaultEdit = (InvoiceEditText) findViewById(R.id.et_default);

        tipText = (TextView) findViewById(R.id.tv_tip);
    }

    /**
     * 设置发票类型
     * @param type 0 个人 1 单位
     */
    private void updateTypeViews(int type) {
        // The else branch tests the field invoiceType; every caller passes that field, so it
        // equals type. Company shows the title and taxpayer fields and personal hides them. The
        // align values given to the three edits differ between the two states.
        if (type == 1){
            titleEdit.setVisibility(VISIBLE);
            taxNumberEdit.setVisibility(VISIBLE);

            phoneEdit.setAlign(4);
            emailEdit.setAlign(4);
            defaultEdit.setAlign(4);
            tipText.setText(R.string.invoice_tip_company);
            personTab.setSelected(false);
            companyTab.setSelected(true);
        }else if (invoiceType == 0){
            titleEdit.setVisibility(GONE);
            taxNumberEdit.setVisibility(GONE);

            phoneEdit.setAlign(8);
            emailEdit.setAlign(8);
            defaultEdit.setAlign(8);

            tipText.setText(R.string.invoice_tip_person);
            personTab.setSelected(true);
            companyTab.setSelected(false);
        }

    }

    public String getInvoiceJson() {
        String json = null;

        // buildInvoiceBean runs here as a check and again below for the value, so on success the
        // fields are validated twice. On failure one toast is shown and the method returns null.
        if (buildInvoiceBean() != null){
            Gson gson = new Gson();
            InvoiceBean invoiceBean = buildInvoiceBean();
            // gson is always a Gson, so serialization always goes through
            // NBSGsonInstrumentation.toJson.
            json = (!(gson instanceof Gson) ? gson.toJson(invoiceBean)
                    : NBSGsonInstrumentation.toJson((Gson) gson, invoiceBean));
        }
        return json;
    }

    /**
     * 设置用户信息与默认信息
     * @param userBean
     * @param defaultBean
     */
    public void setBeans(InvoiceBean userBean,InvoiceBean defaultBean){
        // bindBean must run before applyBean. It sets the tab visibility that applyBean reads when
        // defaultBean is null, and applyBean's default values then overwrite some of the fields it
        // filled.
        this.userBean = userBean;
        this.defaultBean = defaultBean;
        bindBean(userBean);
        applyBean(defaultBean);
    }

    /**
     * 返回当前界面的发票数据，并且格式化校验
     * @return
     */
    public InvoiceBean buildInvoiceBean() {

        String invoicePhone;
        String invoiceEmail;

        String title;
        String taxpayerNo;

        // Checks run in order and stop at the first failure with a toast and a null result. A
        // personal invoice gets the fixed title and an empty taxpayer number, ignoring the hidden
        // fields.
        if(invoiceType == 1){
            if(TextUtils.isEmpty(titleEdit.getContent().trim())){
                BYMyToast.makeShortToast(getContext(), "请输入发票抬头").show();
                return null;
            }
            if(TextUtils.isEmpty(taxNumberEdit.getContent().trim())){
                BYMyToast.makeShortToast(getContext(), "请输入纳税人识别号").show();
                return null;
            }

            title = titleEdit.getContent().trim();
            taxpayerNo = taxNumberEdit.getContent().trim();
        }else{
            title = "个人";
            taxpayerNo = "";
        }

        if(invoiceOption == 1){

            if(TextUtils.isEmpty(phoneEdit.getContent().trim())){
                BYMyToast.makeShortToast(getContext(), "请输入手机号").show();
                return null;
            }else if(phoneEdit.getContent().trim().length() != 11 || !TextUtils.isDigitsOnly(phoneEdit.getContent().trim())) {
                BYMyToast.makeToastFromResource(getContext(), R.string.login_phone_error).show();
                return null;
            }


            if(TextUtils.isEmpty(emailEdit.getContent().trim())){
                BYMyToast.makeShortToast(getContext(), "请输入电子邮箱").show();
                return null;
            }

            invoicePhone = phoneEdit.getContent().trim();
            invoiceEmail = emailEdit.getContent().trim();
        }else{
            invoicePhone = "";
            invoiceEmail = "";
        }
        InvoiceBean invoiceBean = new InvoiceBean();
        invoiceBean.invoiceOption = invoiceOption;
        invoiceBean.invoiceType = invoiceType;
        invoiceBean.invoiceTitle = title;
        invoiceBean.invoiceTaxpayerNo = taxpayerNo;
        invoiceBean.invoicePhone = invoicePhone;
        invoiceBean.invoiceEmail = invoiceEmail;
        return invoiceBean;
    }

    public int getType(){
        return invoiceType;
    }

    /**
     * 获取用户输入界面信息，
     * @return
     */
    public InvoiceBean getUserInvoiceBeanInfo(){
        // Mutates and returns the stored user bean itself. A field is copied only when its trimmed
        // text is non-empty, so clearing an edit keeps the earlier value, while option and type
        // are always copied. Returns null before setBeans or when the user bean is null.
        if(userBean == null) return null;

        if(!TextUtils.isEmpty(titleEdit.getContent().trim())){
            userBean.invoiceTitle = titleEdit.getContent().trim();
        }
        if(!TextUtils.isEmpty(taxNumberEdit.getContent().trim())){
            userBean.invoiceTaxpayerNo = taxNumberEdit.getContent().trim();
        }
        if(!TextUtils.isEmpty(phoneEdit.getContent().trim())){
            userBean.invoicePhone = phoneEdit.getContent().trim();
        }
        if(!TextUtils.isEmpty(emailEdit.getContent().trim())){
            userBean.invoiceEmail = emailEdit.getContent().trim();
        }

        userBean.invoiceOption = invoiceOption;
        userBean.invoiceType = invoiceType;

        return userBean;
    }

    public String getUserInvoiceInfo(){
        String json = "";
        if(userBean == null) return json;

        // Same merge as getUserInvoiceBeanInfo, except option and type are not updated; returns an
        // empty string when there is no user bean.
        if(!TextUtils.isEmpty(titleEdit.getContent().trim())){
            userBean.invoiceTitle = titleEdit.getContent().trim();
        }
        if(!TextUtils.isEmpty(taxNumberEdit.getContent().trim())){
            userBean.invoiceTaxpayerNo = taxNumberEdit.getContent().trim();
        }
        if(!TextUtils.isEmpty(phoneEdit.getContent().trim())){
            userBean.invoicePhone = phoneEdit.getContent().trim();
        }
        if(!TextUtils.isEmpty(emailEdit.getContent().trim())){
            userBean.invoiceEmail = emailEdit.getContent().trim();
        }


        Gson gson = new Gson();
        json = (!(gson instanceof Gson) ? gson.toJson(userBean)
                : NBSGsonInstrumentation.toJson((Gson) gson, userBean));

        return json;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each tab id maps to one option or type value; clicks on any other view change nothing.
        switch(v.getId()){
            case R.id.tv_invoice_paper:
                setInvoiceOption(0);
                break;
            case R.id.tv_invoice_electron:
                setInvoiceOption(1);
                break;
            case R.id.tv_invoice_person:
                setInvoiceType(0);
                break;
            case R.id.tv_invoice_company:
                setInvoiceType(1);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
