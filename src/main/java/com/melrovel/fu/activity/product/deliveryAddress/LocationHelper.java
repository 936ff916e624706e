/*
 * Finds the device position with the Baidu location SDK and turns it into a delivery address
 * through NetApi.getDeliveryAddress, handing the result to one listener. locate stores the
 * listener and starts a one-shot location. Either location callback passes coordinates to
 * loadAddress, or nulls when locating fails, and then stops the SDK. The single shared instance
 * holds one listener at a time, so a second locate before the first answer replaces the first
 * listener.
 */
package com.melrovel.fu.activity.product.deliveryAddress;

import com.baidu.location.BDLocation;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.DeliveryAddressBean;
import com.melrovel.fu.sdks.lbs.BaiduLocation;

public class LocationHelper {
    private static LocationHelper instance;
    /**
     * Cleared after either server answer, so each listener is called at most once, and never when
     * the address request fails.
     */
    private OnAddressListener addressListener;

    public interface OnAddressListener {
        void onAddressReceived(DeliveryAddressBean address);
    }

    private LocationHelper() {

    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    private void loadAddress(String latitude, String longitude) {
        NetApi.getDeliveryAddress(new GsonCallback<DeliveryAddressBean>(DeliveryAddressBean.class) {
            @Override
            public void onSuccess(DeliveryAddressBean addressBean) throws Exception {
                if (addressListener != null) {
                    addressListener.onAddressReceived(addressBean);
                    addressListener = null;
                }
            }

            @Override
            public void onFail(BYError BYError) throws Exception {
                addressListener = null;
            }
        }, latitude, longitude, "location");
    }

    public void locate(OnAddressListener l) {
        this.addressListener = l;

        // A fresh SDK client per call; both callbacks stop it right after sending the address
        // request.
        final BaiduLocation baiduLocation = new BaiduLocation();
        baiduLocation.startLocation(new BaiduLocation.OnLocationListener() {
            // A failed location still asks for an address, only with null coordinates.
            @Override
            public void onLocationFail() {
                // 定位失败
                loadAddress(null, null);
                baiduLocation.stopLocation();
            }

            @Override
            public void onLocationReceived(BDLocation location) {
                loadAddress(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                baiduLocation.stopLocation();
            }
        });
    }
}
