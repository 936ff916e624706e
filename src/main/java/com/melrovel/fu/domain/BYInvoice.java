package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

/**
 * Invoice choice of an order: type 0 is personal, 1 is a company invoice with a company title.
 */
public class BYInvoice extends BYBaseBean {

    private int invoiceTypeId;
    private String companyName = "";
    private String invoiceContent = "";

    public BYInvoice() {
    }

    public int getInvoiceTypeId() {
        return invoiceTypeId;
    }

    public void setInvoiceTypeId(int invoiceTypeId) {
        this.invoiceTypeId = invoiceTypeId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    @Override
    protected void initRelationMap() {
        relationMap.put("invoiceTypeId", "invoice_type");
        relationMap.put("companyName", "invoice_title_val");
    }
}
