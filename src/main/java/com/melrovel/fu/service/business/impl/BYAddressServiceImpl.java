/*
 * Implements the address service on top of a BYAddressEngineI and keeps the user's address list
 * and region lookups in memory. Each write (add, update, delete, set default) runs in two steps:
 * first the engine change, then a fresh getAddressList whose list replaces addresses before the
 * caller's onSuccess runs, so getAddresses matches the server after each change. A failure at
 * either step goes to the caller's onFail and leaves the held list as it was. Provinces are
 * fetched once and reused, while city and area results are stored by parent id. Every method that
 * takes a listener, except setDefaultAddress, reports a null listener and throws
 * NullPointerException.
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.BYAddress;
import com.melrovel.fu.domain.BYAddressArea;
import com.melrovel.fu.domain.BYAddressBean;
import com.melrovel.fu.domain.BYAddressCity;
import com.melrovel.fu.domain.BYAddressProvince;
import com.melrovel.fu.engine.BYAddressEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYAddressEngineImpl;
import com.melrovel.fu.service.business.BYAddressServiceI;
import com.melrovel.statistics.BYBaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BYAddressServiceImpl extends BYBaseService implements BYAddressServiceI {
    /**
     * Starts out empty and is only ever replaced as a whole by successful loads, never edited in
     * place, so a list already returned by getAddresses keeps its old contents after a reload.
     */
    private List<BYAddress> addresses = new ArrayList<>();
    private BYAddressEngineI addressEngine;
    /**
     * Null until the first successful loadProvinces call; nothing here resets it afterwards.
     */
    private List<BYAddressProvince> provinces;
    /**
     * Cities are keyed by province id and areas by city id; loading the same id again overwrites
     * its entry.
     */
    private Map<String, List<BYAddressCity>> cityCache = new HashMap<>();
    private Map<String, List<BYAddressArea>> areaCache = new HashMap<>();
    /**
     * Set when loadAddressList starts rather than when it finishes, so it also advances for
     * requests that fail.
     */
    private long lastRequestTime;

    public BYAddressServiceImpl() {
        addressEngine = new BYAddressEngineImpl();
    }

    @Override
    public void setDefaultAddress(final int addressId, final OnServiceRespListener<Void> listener) {
        // Once the server accepts the new default, the list is reloaded so that each entry's
        // default flag matches the server before the caller is told of success.
        addressEngine.setDefaultAddress(addressId, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(final Void data) {
                addressEngine.getAddressList(null, new BYBaseEngine.OnEngineRespListener<BYAddressBean>() {
                    @Override
                    public void onSuccess(BYAddressBean data2) {
                        addresses = data2.list;
                        // The caller gets the first step's Void result, which is always null; the
                        // new list has to be read through getAddresses.
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onFail(BYError error) {
                        listener.onFail(error);
                    }
                });
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        });
    }

    @Override
    public void addAddress(boolean isReceipt, String consignee, String mobilePhone, String provinceId, String cityId, String areaId, final OnServiceRespListener<Void> listener) {
        if (listener == null) {
            reportNullCallback("requestAddressListByUserId");
            throw new NullPointerException();
        }
        // isReceipt is sent as 1 or 0. Unlike updateAddress, no address id is passed to the
        // engine.
        addressEngine.editAddressInfo(isReceipt ? 1 : 0, consignee, mobilePhone, provinceId, cityId, areaId,
                new BYBaseEngine.OnEngineRespListener<Void>() {
                    @Override
                    public void onSuccess(final Void data) {
                        addressEngine.getAddressList(null, new BYBaseEngine.OnEngineRespListener<BYAddressBean>() {
                            @Override
                            public void onSuccess(BYAddressBean data2) {
                                addresses = data2.list;
                                listener.onSuccess(data);
                            }

                            @Override
                            public void onFail(BYError error) {
                                listener.onFail(error);
                            }
                        });
                    }

                    @Override
                    public void onFail(BYError error) {
                        listener.onFail(error);
                    }
                });
    }

    @Override
    public void loadAddressList(BYBaseActivity activity, BYBaseService.OnServiceRespListener<BYAddressBean> listener) {
        // Delegates with a null userId, so the null-listener check happens in the three-argument
        // form.
        loadAddressList(activity, null, listener);
    }

    @Override
    public void loadAddressList(BYBaseActivity activity, String userId, final BYBaseService.OnServiceRespListener<BYAddressBean> listener) {
        if (listener == null) {
            reportNullCallback("requestAddressListByUserId");
            throw new NullPointerException();
        }
        // The timestamp is taken before the request goes out, so a slow or failed response does
        // not change it.
        lastRequestTime = System.currentTimeMillis();
        // Unlike the write methods, this uses getAddressDetail, passes the activity and userId
        // through, and hands the whole bean to the caller after storing its list.
        addressEngine.getAddressDetail(activity, userId, new BYBaseEngine.OnEngineRespListener<BYAddressBean>() {
            @Override
            public void onSuccess(BYAddressBean data) {
                addresses = data.list;
                listener.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        });
    }

    @Override
    public void loadCities(BYBaseActivity activity, final String provinceId, final OnServiceRespListener<List<BYAddressCity>> listener) {
        if (listener == null) {
            reportNullCallback("requestAddressListByUserId");
            throw new NullPointerException();
        }
        addressEngine.getCities(activity, provinceId, new BYBaseEngine.OnEngineRespListener<List<BYAddressCity>>() {
            @Override
            public void onSuccess(List<BYAddressCity> data) {
                // The fetched list is stored under provinceId before the caller receives it.
                cityCache.put(provinceId, data);
                listener.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        });
    }

    @Override
    public void updateAddress(int addressId, boolean isReceipt, String consignee, String mobilePhone, String provinceId, String cityId, String areaId, final OnServiceRespListener<Void> listener) {
        if (listener == null) {
            reportNullCallback("requestAddressListByUserId");
            throw new NullPointerException();
        }
        // Follows the same two steps as addAddress, but through saveAddress with the existing
        // addressId and isReceipt sent as 1 or 0.
        addressEngine.saveAddress(addressId,isReceipt ? 1 : 0, consignee, mobilePhone, provinceId, cityId, areaId,
                new BYBaseEngine.OnEngineRespListener<Void>() {
                    @Override
                    public void onSuccess(final Void data) {
                        addressEngine.getAddressList(null, new BYBaseEngine.OnEngineRespListener<BYAddressBean>() {
                            @Override
                            public void onSuccess(BYAddressBean data2) {
                                addresses = data2.list;
                                listener.onSuccess(data);
                            }

                            @Override
                            public void onFail(BYError error) {
                                listener.onFail(error);
                            }
                        });
                    }

                    @Override
                    public void onFail(BYError error) {
                        listener.onFail(error);
                    }
                });
    }

    @Override
    public List<BYAddress> getAddresses() {
        return addresses;
    }

    @Override
    public void setDefaultAddressAt(final int index, final BYBaseService.OnServiceRespListener<Void> listener) {
        // index is a position in the current addresses list and must be in range; otherwise get
        // throws IndexOutOfBoundsException before any request is sent.
        if (listener == null) {
            reportNullCallback("requestAddressListByUserId");
            throw new NullPointerException();
        }
        // If that entry is already the default, the listener succeeds at once with null and no
        // request is made. Example: with addresses [A default, B], index 0 returns immediately,
        // while index 1 sends B's id and then reloads.
        if (addresses.get(index).isDefault()) {
            listener.onSuccess(null);
            return;
        }
        // The id is read when this method runs. Because a reload replaces the list, the index
        // refers to the list as it stood at that moment.
        addressEngine.setDefaultAddress(addresses.get(index).getAddressId(), new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(final Void data) {
                addressEngine.getAddressList(null, new BYBaseEngine.OnEngineRespListener<BYAddressBean>() {
                    @Override
                    public void onSuccess(BYAddressBean data2) {
                        addresses = data2.list;
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onFail(BYError error) {
                        listener.onFail(error);
                    }
                });
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        });
    }

    @Override
    public long getLastRequestTime() {
        return lastRequestTime;
    }

    @Override
    public void deleteAddress(int addressId, final BYBaseService.OnServiceRespListener<Void> listener) {
        if (listener == null) {
            reportNullCallback("requestAddressListByUserId");
            throw new NullPointerException();
        }
        // Deleting and then reloading replaces the list, so positions that callers held for
        // setDefaultAddressAt may now point at different entries.
        addressEngine.deleteAddress(addressId, new BYBaseEngine.OnEngineRespListener<Void>() {
            @Override
            public void onSuccess(final Void data) {
                addressEngine.getAddressList(null, new BYBaseEngine.OnEngineRespListener<BYAddressBean>() {
                    @Override
                    public void onSuccess(BYAddressBean data2) {
                        addresses = data2.list;
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onFail(BYError error) {
                        listener.onFail(error);
                    }
                });
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        });
    }

    @Override
    public void loadProvinces(BYBaseActivity activity, final OnServiceRespListener<List<BYAddressProvince>> listener) {
        if (listener == null) {
            reportNullCallback("requestAddressListByUserId");
            throw new NullPointerException();
        }
        // A cached list is returned synchronously inside this call, while a first load answers
        // later from the engine callback, so callers meet both timings. A failed first load leaves
        // provinces null, and the next call tries again.
        if (provinces != null) {
            listener.onSuccess(provinces);
            return;
        }
        addressEngine.getProvinces(activity, new BYBaseEngine.OnEngineRespListener<List<BYAddressProvince>>() {
            @Override
            public void onSuccess(List<BYAddressProvince> data) {
                provinces = data;
                listener.onSuccess(provinces);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        });
    }

    @Override
    public void loadAreas(BYBaseActivity activity, final String cityId, final OnServiceRespListener<List<BYAddressArea>> listener) {
        if (listener == null) {
            reportNullCallback("requestAddressListByUserId");
            throw new NullPointerException();
        }
        // Works the same way as loadCities: the result is stored under cityId and then forwarded.
        addressEngine.getAreas(activity, cityId, new BYBaseEngine.OnEngineRespListener<List<BYAddressArea>>() {
            @Override
            public void onSuccess(List<BYAddressArea> data) {
                areaCache.put(cityId, data);
                listener.onSuccess(data);
            }

            @Override
            public void onFail(BYError error) {
                listener.onFail(error);
            }
        });
    }
}
