/*
 * Holds one shopping-cart line as a mutable bean built on BYBaseBean: the BYProduct, its package
 * id, type and price, the quantity and its cap, a subtotal, and selected and enabled flags. Every
 * field is read and written through plain getters and setters that do no checks. The bean never
 * recomputes productSubTotalPrice from productNum or packagePrice, so whoever sets one sets the
 * others. The three-argument constructor fills only itemId, packageId and productInfo and leaves
 * every other field at its initializer.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

public class BYShoppingCartItem extends BYBaseBean {

    /**
     * Stays -1 until setItemId or the three-argument constructor sets it; packageId follows the
     * same rule.
     */
    private int itemId = -1;
    /**
     * Starts at -1 and changes only through setParentGroupId.
     */
    private int parentGroupId = -1;
    //子商品小计金额
    private double productSubTotalPrice = 0d;

    /**
     * New items start selected and enabled, and only setSelected or setEnabled turns these off.
     */
    private boolean isSelected = true;
    private int packageId = -1;
    private String packageType = "";
    private double packagePrice = 0d;
    private int productNum = 0;
    /**
     * Defaults to 99 unless setMaxBuyNum changes it; setProductNum does not compare against it.
     */
    private int maxBuyNum = 99;
    /**
     * Has no initializer, so it reads 0 until setProduceTime is called.
     */
    private int produceTime;
    private BYProduct productInfo;
    private boolean isEnabled = true;
    private String fCode;
    private boolean useFCode;

    public BYShoppingCartItem() {
        super();
    }

    public int getItemId() {
        return itemId;
    }

    public int getMaxBuyNum() {
        return maxBuyNum;
    }

    public int getPackageId() {
        return packageId;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public String getPackageType() {
        return packageType;
    }

    public int getParentGroupId() {
        return parentGroupId;
    }

    public int getProduceTime() {
        return produceTime;
    }

    public BYProduct getProductInfo() {
        return productInfo;
    }

    public int getProductNum() {
        return productNum;
    }

    public double getProductSubTotalPrice() {
        return productSubTotalPrice;
    }

    public String getfCode() {
        return fCode;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isUseFCode() {
        return useFCode;
    }

    /**
     * Gives the base class's hook an empty body, so this class adds no work of its own there.
     */
    @Override
    protected void initRelationMap() {
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setMaxBuyNum(int maxBuyNum) {
        this.maxBuyNum = maxBuyNum;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setParentGroupId(int parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    public void setProduceTime(int produceTime) {
        this.produceTime = produceTime;
    }

    public void setProductInfo(BYProduct productInfo) {
        this.productInfo = productInfo;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setProductSubTotalPrice(double productSubTotalPrice) {
        this.productSubTotalPrice = productSubTotalPrice;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setUseFCode(boolean useFCode) {
        this.useFCode = useFCode;
    }

    public void setfCode(String fCode) {
        this.fCode = fCode;
    }

    @Override
    public String toString() {
        // Prints every field, with productInfo shown through its own toString, or "null" when
        // unset.
        return "BYShoppingCartItem [itemId=" + itemId + ", parentGroupId="
                + parentGroupId + ", productSubTotalPrice="
                + productSubTotalPrice + ", isSelected=" + isSelected
                + ", packageId=" + packageId + ", packageType=" + packageType
                + ", packagePrice=" + packagePrice + ", productNum="
                + productNum + ", maxBuyNum=" + maxBuyNum + ", produceTime="
                + produceTime + ", productInfo=" + productInfo
                + ", isEnabled=" + isEnabled + ", fCode=" + fCode
                + ", useFCode=" + useFCode + "]";
    }

    /**
     * Any field not passed keeps its initializer: for example productNum stays 0, maxBuyNum 99 and
     * isSelected true.
     */
    public BYShoppingCartItem(int itemId, int packageId, BYProduct productInfo) {
        super();
        this.itemId = itemId;
        this.packageId = packageId;
        this.productInfo = productInfo;
    }
}
