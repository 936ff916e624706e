/*
 * Describes one product line of an order, adding to BYProduct its subtotal, quantity, package
 * price, supplier id and an fCode with a flag for whether it is used. The eleven-argument
 * constructor passes everything to BYProduct, so the added fields keep their defaults (0, null or
 * false) until set. Nothing here derives subTotalPrice from quantity and price; callers set it.
 */
package com.melrovel.fu.domain;

public class BYOrderProductItem extends BYProduct {
    private double subTotalPrice;
    private int productQuantity; // 产品数量 子项数量
    private double packagePrice;

    private int supplierID; // 供应商id
    private String fCode;
    private boolean useFCode;

    public BYOrderProductItem() {
        super();
    }

    public BYOrderProductItem(int productID, String productTitle, int productPrice, String productDescription,
                              String productImgUrl, int imgWidth, int imgHeight, int merchantID, int designCagegoryID, String imgUrl1,
                              String imgUrl2) {
        super(productID, productTitle, productPrice, productDescription, productImgUrl, imgWidth, imgHeight, merchantID,
                designCagegoryID, imgUrl1, imgUrl2);
    }

    public double getSubTotalPrice() {
        return subTotalPrice;
    }

    public void setSubTotalPrice(double subTotalPrice) {
        this.subTotalPrice = subTotalPrice;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public int getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(int supplierID) {
        this.supplierID = supplierID;
    }

    public String getfCode() {
        return fCode;
    }

    public void setfCode(String fCode) {
        this.fCode = fCode;
    }

    public boolean isUseFCode() {
        return useFCode;
    }

    public void setUseFCode(boolean useFCode) {
        this.useFCode = useFCode;
    }

    @Override
    public String toString() {
        // Prints only the two price fields and the quantity.
        return "BYOrderProductItem [packagePrice=" + packagePrice
                + ", subTotalPrice=" + subTotalPrice + ", productQuantity="
                + productQuantity + "]";
    }

}
