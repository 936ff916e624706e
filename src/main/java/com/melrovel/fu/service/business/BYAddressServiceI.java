/*
 * Contract for managing a user's shipping addresses and the province, city and area lists used to
 * fill them in. Results arrive asynchronously through OnServiceRespListener. An implementation
 * keeps the last loaded address list so that getAddresses can return it without a request.
 */
package com.melrovel.fu.service.business;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.domain.BYAddress;
import com.melrovel.fu.domain.BYAddressArea;
import com.melrovel.fu.domain.BYAddressBean;
import com.melrovel.fu.domain.BYAddressCity;
import com.melrovel.fu.domain.BYAddressProvince;
import com.melrovel.statistics.BYBaseService;

import java.util.List;

public interface BYAddressServiceI {

    /**
     * 重新请求地址列表
     *
     * @param callback
     */
    void loadAddressList(BYBaseActivity activity, BYBaseService.OnServiceRespListener<BYAddressBean> callback);

    /**
     * 设置默认地址
     *
     * @param index    索引
     * @param callback
     */
    void setDefaultAddressAt(int index, BYBaseService.OnServiceRespListener<Void> callback);

    /**
     * Returns the list held from the last successful load or change, without sending a request.
     */
    List<BYAddress> getAddresses();

    void addAddress(boolean isDefault, String userName,
                                 String mobile, String province, String city, String area,

                                 BYBaseService.OnServiceRespListener<Void> callback);

    void deleteAddress(int addressId, BYBaseService.OnServiceRespListener<Void> callback);

    /**
     * Wall-clock milliseconds at which the most recent address-list load was started.
     */
    long getLastRequestTime();

    void loadProvinces(BYBaseActivity activity, BYBaseService.OnServiceRespListener<List<BYAddressProvince>> callback);

    /**
     * Cities are requested by province id and areas by city id, one level at a time.
     */
    void loadCities(BYBaseActivity activity, String provinceId, BYBaseService.OnServiceRespListener<List<BYAddressCity>> callback);

    void loadAreas(BYBaseActivity activity, String cityId, BYBaseService.OnServiceRespListener<List<BYAddressArea>> callback);

    void updateAddress(int addressId,boolean isDefault, String userName,
                       String mobile, String province, String city, String area,
                       BYBaseService.OnServiceRespListener<Void> callback);

    void loadAddressList(BYBaseActivity activity, String userId, BYBaseService.OnServiceRespListener<BYAddressBean> callback);

    /**
     * Takes an address id, whereas setDefaultAddressAt takes a position in getAddresses.
     */
    void setDefaultAddress(int addressId, BYBaseService.OnServiceRespListener<Void> callback);
}
