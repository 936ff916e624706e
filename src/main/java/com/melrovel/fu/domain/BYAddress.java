/*
 * Describes one delivery address: receiver name and phone, street detail, default and delivery
 * flags, a zip code, and the province, city and area it lies in. The no-argument constructor
 * creates the three region objects up front, and otherwise their getters create them on first
 * access, so code that goes through the getters never sees null. getAddressDetail joins the region
 * names with the street address into one display line.
 */
package com.melrovel.fu.domain;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class BYAddress implements Serializable {

    private static final long serialVersionUID = 95130810015722868L;
    private int addressId;
    private String receiverName;// 收货人姓名
    private String receiverPhone;// 收货人手机号
    private String address;// 收货人详细地址
    private boolean isDefault;// 是否为默认地址

    private String zipCode = "";
    private BYAddressProvince provinceInfo = null;
    private BYAddressCity cityInfo = null;
    private BYAddressArea areaInfo = null;
    private boolean canDelivery;
    /**
     * Fills all three region slots at once, so toString shows empty region objects rather than
     * null.
     */
    public BYAddress() {
        provinceInfo = new BYAddressProvince();
        cityInfo = new BYAddressCity();
        areaInfo = new BYAddressArea();
    }

    /**
     * Leaves province, city and area null until a getter or setter touches them, and toString
     * prints null for any still unset.
     */
    public BYAddress(String receiverName, String receiverPhone, String address) {
        this.receiverName = receiverName;
        this.receiverPhone = receiverPhone;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * @return 地址详细，省市区+address
     */
    public String getAddressDetail() {
        String city = getCityInfo().getCityName();
        // A blank city, or either of the two generic city names listed here, is dropped so that
        // only a meaningful city name is shown.
        if (StringUtils.isBlank(city) || city.equals("市辖区") || city.equals("县")) {
            city = "";
        }
        // Parts are joined with single spaces even when a part is empty: province P, a dropped
        // city, area A and address D give "P  A D" with a double space.
        return getProvinceInfo().getProvinceName() + " " + city + " " + getAreaInfo().getAreaName() + " " + getAddress();
    }

    public int getAddressId() {
        return addressId;
    }

    /**
     * Because of lazy creation, a null passed to setAreaInfo is replaced by a fresh empty area on
     * the next call; the city and province getters below work the same way.
     */
    public BYAddressArea getAreaInfo() {
        if (areaInfo == null) {
            areaInfo = new BYAddressArea();
        }
        return areaInfo;
    }

    public BYAddressCity getCityInfo() {
        if (cityInfo == null) {
            cityInfo = new BYAddressCity();
        }
        return cityInfo;
    }

    public BYAddressProvince getProvinceInfo() {
        if (provinceInfo == null) {
            provinceInfo = new BYAddressProvince();
        }
        return provinceInfo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isCanDelivery() {
        return canDelivery;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setAreaInfo(BYAddressArea areaInfo) {
        this.areaInfo = areaInfo;
    }

    public void setCanDelivery(boolean canDelivery) {
        this.canDelivery = canDelivery;
    }

    public void setCityInfo(BYAddressCity cityInfo) {
        this.cityInfo = cityInfo;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setProvinceInfo(BYAddressProvince provinceInfo) {
        this.provinceInfo = provinceInfo;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        return "BYAddress [receiverName=" + receiverName + ", receiverPhone=" + receiverPhone + ", address=" + address
                + ", provinceInfo=" + provinceInfo + ", cityInfo=" + cityInfo + ", areaInfo=" + areaInfo + "]";
    }

}
