/*
 * Declares the address requests. Saving, editing, deleting and setting the default take int
 * address ids and report through Void listeners, so success carries no model. The region lookups
 * form a chain: an id picked from the getProvinces result is passed to getCities, and a city id
 * from that result is passed to getAreas.
 */
package com.melrovel.fu.engine;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.domain.BYAddressArea;
import com.melrovel.fu.domain.BYAddressBean;
import com.melrovel.fu.domain.BYAddressCity;
import com.melrovel.fu.domain.BYAddressProvince;
import com.melrovel.fu.engine.base.BYBaseEngine;

import java.util.List;

/**
 * 地址类网络请求
 */
public interface BYAddressEngineI {

    /**
     * Only province and city ids are passed when saving, while editAddressInfo instead takes
     * district and city ids.
     */
    int saveAddress(int currentAddressId,
                    int isDefault, String name, String mobileStr,
                    String provinceId, String cityId, String detailAddressStr,
                    BYBaseEngine.OnEngineRespListener<Void> listener);

    int deleteAddress(int addressId, BYBaseEngine.OnEngineRespListener<Void> listener);

    int editAddressInfo(int curEditAddressId,
                        String name, String mobileStr, String detailAddressStr, String districtId, String cityId,
                        BYBaseEngine.OnEngineRespListener<Void> listener);

    int getProvinces(BYBaseActivity activity, BYBaseEngine.OnEngineRespListener<List<BYAddressProvince>> listener);

    int getCities(BYBaseActivity activity, String provinceId, BYBaseEngine.OnEngineRespListener<List<BYAddressCity>> listener);

    int getAddressList(BYBaseActivity activity, BYBaseEngine.OnEngineRespListener<BYAddressBean> listener);

    int setDefaultAddress(int addressId, BYBaseEngine.OnEngineRespListener<Void> listener);

    /**
     * Takes the address id as a String, whereas the delete, edit and default calls take an int.
     */
    int getAddressDetail(BYBaseActivity activity, String addressId, BYBaseEngine.OnEngineRespListener<BYAddressBean> listener);

    int getAreas(BYBaseActivity activity, String cityId, BYBaseEngine.OnEngineRespListener<List<BYAddressArea>> listener);

}
