/*
 * Cart requests delete entries, change an entry's count, or fetch the checkout summary; each is
 * posted with requestPostWithActivity and parsed by a BYResponseParseTask. Deleting and changing
 * counts ignore the reply body. The checkout reply is read twice. First Gson maps the whole object
 * onto BYOrderInfo. Then the "list" object, which holds one array of products under each supplier
 * key, is rebuilt by hand into Supplier objects that are set on the order. A single Gson instance
 * serves all products of one reply.
 */
package com.melrovel.fu.engine.impl;

import android.app.Activity;

import com.android.volley.Response;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.shopcar.BYOrderInfo;
import com.melrovel.fu.domain.shopcar.Product;
import com.melrovel.fu.domain.shopcar.Supplier;
import com.melrovel.fu.engine.BYShopCarEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BYShopCarEngineImpl extends BYBaseEngine implements
        BYShopCarEngineI {

    @Override
    public int deleteShopCarItems(final Activity activity,
            final OnEngineRespListener<Void> listener, String... productIds) {
        Map<String, String> requestBodyParams = new HashMap<>();

        // Joins the ids with commas and no trailing comma: ("7","9","12") gives "7,9,12", one id
        // gives just that id, and no ids give an empty string.
        StringBuilder ids = new StringBuilder();

        for (int index = 0; index < productIds.length; index++) {
            ids.append(productIds[index]);

            if (index != productIds.length - 1) {
                ids.append(",");
            }
        }
        requestBodyParams.put("shopCarIds", ids.toString());

        return requestPostWithActivity(activity, API.SHOPCAR_DELETE, requestBodyParams,
                listener, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<Void>(listener, response) {

                            @Override
                            public Void parseResponse(JSONObject jsonObject) {
                                return null;
                            }
                        }.execute();
                    }
                });
    }

    @Override
    public int addToShopCar(final Activity activity,
            final OnEngineRespListener<Void> listener, String productId,
            long count) {
        Map<String, String> requestBodyParams = new HashMap<>();

        // productId is sent under shopCarId, and count is sent as text under num, so 3 becomes
        // "3".
        requestBodyParams.put("shopCarId", productId);
        requestBodyParams.put("num", Long.toString(count));

        return requestPostWithActivity(activity, API.SHOPCAR_UPDATE_NUM, requestBodyParams,
                listener, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<Void>(listener, response) {

                            @Override
                            public Void parseResponse(JSONObject jsonObject) {
                                return null;
                            }
                        }.execute();
                    }
                });

    }

    @Override
    public int getShopCarOrder(final Activity activity,
                               final OnEngineRespListener<BYOrderInfo> listener) {
        // Checkout takes no parameters, so an empty map is sent.
        Map<String, String> requestBodyParams = new HashMap<>();
        return requestPostWithActivity(activity, API.SHOPCAR_CHECKOUT,
                requestBodyParams, listener, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<BYOrderInfo>(listener,
                                response) {

                            @Override
                            public BYOrderInfo parseResponse(
                                    JSONObject jsonObject) {
                                // First pass: Gson fills each field of BYOrderInfo it can match
                                // from the full reply text.
                                Gson gson = new Gson();
                                BYOrderInfo byOrderInfo = NBSGsonInstrumentation.fromJson(gson,
                                        !(jsonObject instanceof JSONObject) ? jsonObject.toString()
                                                : NBSJSONObjectInstrumentation.toString(jsonObject),
                                        BYOrderInfo.class);
                                try {
                                    JSONObject listJSONObject = jsonObject
                                            .getJSONObject("list");
                                    // The keys of list are collected first and each is then looked
                                    // up, so suppliers come in the order keys() yields.
                                    Iterator<String> itera = listJSONObject
                                            .keys();
                                    List<String> supplierID = new ArrayList<>();
                                    while (itera.hasNext()) {
                                        supplierID.add(itera.next().toString());
                                    }

                                    List<Supplier> suppliers = new ArrayList<>();
                                    for (int i = 0; i < supplierID.size(); i++) {
                                        String id = supplierID.get(i);
                                        Supplier supplier = new Supplier();
                                        JSONArray arrayJSONObject = listJSONObject
                                                .getJSONArray(id);
                                        List<Product> product = new ArrayList<Product>();
                                        // Each element of the supplier's array becomes one Product
                                        // through the same Gson instance.
                                        for (int j = 0; j < arrayJSONObject
                                                .length(); j++) {
                                            JSONObject json = arrayJSONObject
                                                    .getJSONObject(j);
                                            Product pro = NBSGsonInstrumentation.fromJson(gson,
                                                    !(json instanceof JSONObject) ? json.toString()
                                                            : NBSJSONObjectInstrumentation.toString(json),
                                                    Product.class);
                                            product.add(pro);
                                        }
                                        supplier.products = product;
                                        // The supplier id is read from the first product's
                                        // shopCar.supplierId, not from the key, so each array must
                                        // hold at least one product; an empty array throws
                                        // IndexOutOfBoundsException, which the JSONException
                                        // handler does not catch.
                                        supplier.supplierID = product.get(0).shopCar.supplierId;
                                        suppliers.add(supplier);
                                    }
                                    // Reached only when all of list parsed; a JSONException above
                                    // skips this, and the object from the first pass is returned
                                    // as it is.
                                    byOrderInfo.setSuppliers(suppliers);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return byOrderInfo;
                            }
                        }.execute();
                    }
                });
    }

}
