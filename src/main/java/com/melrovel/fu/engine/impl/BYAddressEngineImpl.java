/*
 * Builds request parameters for shipping-address operations and sends them through the base
 * engine's GET and POST helpers, each with a Volley listener that hands the raw response to a
 * BYResponseParseTask. Write calls (add, save, delete, set default) parse nothing and give the
 * listener a null Void result. Read calls turn JSON into domain objects: the address list or one
 * address, and province, city and area lookups where an id from one level is the parameter for the
 * next. On a JSONException each parser calls fail with its own BYError code and still returns what
 * it built so far.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.BYAddress;
import com.melrovel.fu.domain.BYAddressArea;
import com.melrovel.fu.domain.BYAddressBean;
import com.melrovel.fu.domain.BYAddressCity;
import com.melrovel.fu.domain.BYAddressProvince;
import com.melrovel.fu.engine.BYAddressEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址Engine实现类。
 */
public class BYAddressEngineImpl extends BYBaseEngine implements BYAddressEngineI {

	/**
	 * Posts a new address to API.ADD_ADDRESS; isDefault is sent as its decimal text, so 1 becomes
	 * "1", and the other fields go under the keys the server reads.
	 */
	@Override
	public int editAddressInfo(int isDefault, String receiverName,
							   String receiverPhone, String areaId, String address,
							   String zipCode, OnEngineRespListener<Void> listener) {
		
		Map<String, String> params=createEmptyParams();
		params.put("isdefault", isDefault+"");
		params.put("receiver", receiverName);
		params.put("phone", receiverPhone);
		params.put("areaId", areaId);
		params.put("address", address);
		params.put("zipcode", zipCode);
		
		return requestPost(API.ADD_ADDRESS, params, listener, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						// The response body holds nothing this call needs, so parseResponse
						// returns null as the Void result.
						new BYResponseParseTask<Void>(listener, response) {

							@Override
							public Void parseResponse(JSONObject jObj) {
								
								return null;
							}
							
						}.execute();
					}
				});
	}
	
	

	@Override
	public int getAddressList(BYBaseActivity ctx, final OnEngineRespListener<BYAddressBean> listener) {
		// Passes an empty suId, so the request still carries suId="" and the same parser serves
		// both the list and the single-address case.
		return getAddressDetail(ctx, "", listener);
	}

	@Override
	public int getAddressDetail(BYBaseActivity ctx, String suId,  final OnEngineRespListener<BYAddressBean> listener) {
		
		HashMap<String, String> params = new HashMap<String, String>();		
				
		// A null suId leaves the key out of the request entirely, while an empty string is still
		// sent.
		if (suId != null) {
			params.put("suId", suId);
		}
				
		return requestGetWithActivity(ctx, API.ADDRESS_LIST, params, listener, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						new BYResponseParseTask<BYAddressBean>(listener, response) {

							@Override
							public BYAddressBean parseResponse(JSONObject jObj) {
								
								BYAddressBean addressBean = new BYAddressBean();
								
								ArrayList<BYAddress> list = new ArrayList<BYAddress>();
								
								// Index of the default address within the parsed array; it stays 0
								// when no entry is marked default, so no reordering happens.
								int currentSelectedIndex = 0;
								
								try {
									
									// getString throws JSONException when the key is absent, which
									// skips the whole list and lands in the catch below.
									addressBean.addExAddrRouterUrl = jObj.getString("addExAddrRouterUrl");
									
									JSONArray array = jObj.getJSONArray("list");
									
									for (int i = 0; i < array.length(); i++) {
										JSONObject addressJObj = array.getJSONObject(i);
										
										BYAddress address = new BYAddress();
										
										address.setAddressId(addressJObj.getInt("addressId"));
										
										address.setReceiverName(addressJObj.getString("receiver"));
										address.setReceiverPhone(addressJObj.getString("phone"));
										
										// The three levels come from flat fields of one item; the
										// city is given province_id as its parent and the area
										// city_id, linking province, city and area.
										BYAddressProvince province = new BYAddressProvince(
												addressJObj.getString("province_id"), 
												addressJObj.getString("province_name"));
										
										BYAddressCity city = new BYAddressCity(addressJObj.getString("city_id"), 
												addressJObj.getString("city_name"),
												addressJObj.getString("province_id"));
										
										BYAddressArea area = new BYAddressArea(addressJObj.getString("areaId"),
												addressJObj.getString("area_name"),
												addressJObj.getString("city_id"));
										
										address.setProvinceInfo(province);
										address.setCityInfo(city);
										address.setAreaInfo(area);
										
										address.setZipCode(addressJObj.getString("zipcode"));

										// Only the integer 1 under "isdefaul" marks the default;
										// any other value means not default.
										address.setDefault(addressJObj.getInt("isdefaul") == 1);
										
										address.setAddress(addressJObj.getString("address"));

										// optString yields "" for a missing key, so an absent
										// canDelivery counts as false and only the exact string
										// "1" counts as true.
										address.setCanDelivery("1".equals(addressJObj.optString("canDelivery")));

										// Later defaults overwrite earlier ones, so if several
										// items are marked default the last one wins.
										if (address.isDefault()) {
											currentSelectedIndex = i;
										}
										
										list.add(address);
										
									}
									
									// Move the default address to the top of the list.
									if (currentSelectedIndex != 0) {	
										// For [A, B, C] with C as default, index 2 is removed and
										// reinserted at 0, giving [C, A, B]; the others keep their
										// relative order.
										BYAddress address = list.remove(currentSelectedIndex);
										list.add(0, address);
									}
										
									addressBean.list = list;
																		
								} catch (JSONException e) {
									// The assignment to addressBean.list is skipped when parsing
									// throws, so the bean is returned with addExAddrRouterUrl
									// possibly set and list unassigned.
									e.printStackTrace();
									
									fail(new BYError(14));
								}
								return addressBean;
							}
							
						}.execute();
					}
				});
	}

	/**
	 * Fetches the areas under one city; cityId normally comes from a BYAddressCity returned by
	 * getCities.
	 */
	@Override
	public int getAreas(BYBaseActivity ctx, String cityId,
						final OnEngineRespListener<List<BYAddressArea>> listener) {
		
		Map<String, String> params=createEmptyParams();
		params.put("cityid", cityId);
		
		return requestGetWithActivity(ctx, API.AREA_LIST, params, listener, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						new BYResponseParseTask<List<BYAddressArea>>(listener,
								response) {

							@Override
							public List<BYAddressArea> parseResponse(JSONObject jObj) {
								
								List<BYAddressArea> addressAreaList = new ArrayList<BYAddressArea>();
								
								try {
									// Area items use the generic addr_id, addr_name, is_enabled
									// and father_id keys, where father_id is the city id.
									JSONArray array = jObj.getJSONArray("arealist");
									
									for (int i = 0, len = array.length(); i < len; i++) {
										
										JSONObject areaJObj = array.getJSONObject(i);
										
										BYAddressArea area = new BYAddressArea();
										area.setAreaId(areaJObj.getString("addr_id"));
										area.setAreaName(areaJObj.getString("addr_name"));
										area.setIsEnabled(areaJObj.getInt("is_enabled"));
										area.setParentId(areaJObj.getString("father_id"));
										
										addressAreaList.add(area);
										
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
									
									// Areas parsed before the failing item stay in the returned
									// list.
									fail(new BYError(17));
								}
								
								return addressAreaList;
							}
							
						}.execute();						
					}
				});
	}
	
	/**
	 * The parameter key here is lowercase "addressid", unlike "addressId" in deleteAddress and
	 * saveAddress; each spelling is what its own request sends.
	 */
	@Override
	public int setDefaultAddress(int addressId,
                                 OnEngineRespListener<Void> listener) {
				
		Map<String, String> params=createEmptyParams();
		params.put("addressid", addressId+"");
		
		return requestGet(API.SET_DEFAULT_ADDRESS, params, listener, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						new BYResponseParseTask<Void>(listener, response) {

							@Override
							public Void parseResponse(JSONObject jObj) {
								
								return null;
							}
							
						}.execute();		
					}
				});
	}

	/**
	 * Posts only the address id to API.DELETE_ADDRESS; the response carries no data.
	 */
	@Override
	public int deleteAddress(int addressId, OnEngineRespListener<Void> listener) {
		
		Map<String, String> params=createEmptyParams();
		params.put("addressId", addressId+"");
		
		return requestPost(API.DELETE_ADDRESS, params, listener, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						new BYResponseParseTask<Void>(listener, response) {

							@Override
							public Void parseResponse(JSONObject jObj) {
								
								return null;
							}
							
						}.execute();		
					}
				});
	}

	/**
	 * Sends the same fields as editAddressInfo plus addressId, posted to API.SAVE_ADDRESS instead
	 * of API.ADD_ADDRESS.
	 */
	@Override
	public int saveAddress(int addressId, int isDefault, String receiverName,
						   String receiverPhone, String areaId, String address,
						   String zipCode, OnEngineRespListener<Void> listener) {
		
		Map<String, String> params=createEmptyParams();
		params.put("addressId", addressId+"");
		params.put("isdefault", isDefault+"");
		params.put("receiver", receiverName);
		params.put("phone", receiverPhone);
		params.put("areaId", areaId);
		params.put("address", address);
		params.put("zipcode", zipCode);
		
		return requestPost(API.SAVE_ADDRESS, params, listener, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						new BYResponseParseTask<Void>(listener, response) {

							@Override
							public Void parseResponse(JSONObject jObj) {
								
								return null;
							}
							
						}.execute();						
					}
				});
	}
	
	
	@Override
	public int getProvinces(BYBaseActivity ctx,
			final OnEngineRespListener<List<BYAddressProvince>> listener) {
		
		// The province list takes no filter, so null is passed where the other calls pass a
		// parameter map.
		return requestGetWithActivity(ctx, API.PROVINCE_LIST, null, listener, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						new BYResponseParseTask<List<BYAddressProvince>>(listener, response) {

							@Override
							public List<BYAddressProvince> parseResponse(JSONObject jObj) {
								
								List<BYAddressProvince> provinces = new ArrayList<BYAddressProvince>();
								
								try {
									
									// Province items sit under "list" and, unlike cities and
									// areas, carry no father_id.
									JSONArray array = jObj.getJSONArray("list");
									int len = array.length();
									
									JSONObject obj = null;									
									for (int i = 0; i < len; i++) {										
										obj = array.getJSONObject(i);
										
										BYAddressProvince province = new BYAddressProvince();
										
										province.setProvinceId(obj.getString("addr_id"));
										province.setProvinceName(obj.getString("addr_name"));
										province.setIsEnabled(obj.getInt("is_enabled"));
										
										provinces.add(province);
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
									
									// Provinces parsed before the failing item are still returned
									// after fail is called.
									fail(new BYError(15));
								}
								
								return provinces;
								
							}
							
						}.execute();
						
					}
				});
	}



	/**
	 * Fetches the cities under one province; each result's id is what getAreas expects as cityId.
	 */
	@Override
	public int getCities(BYBaseActivity ctx, String provinceId,
			final OnEngineRespListener<List<BYAddressCity>> listener) {			
		
		Map<String, String> params=createEmptyParams();
		params.put("provinceid", provinceId);
		
		return requestGetWithActivity(ctx, API.CITY_LIST, params, listener, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						new BYResponseParseTask<List<BYAddressCity>>(listener, response) {

							@Override
							public List<BYAddressCity> parseResponse(JSONObject jObj) {
								
								List<BYAddressCity> addressCityList = new ArrayList<BYAddressCity>();
								
								try {
									JSONArray array = jObj.getJSONArray("citylist");
									
									for (int i = 0, len = array.length(); i < len; i++) {
										
										JSONObject cityJObj = array.getJSONObject(i);																			
										
										BYAddressCity city = new BYAddressCity();
										
										city.setCityId(cityJObj.getString("addr_id"));
										city.setCityName(cityJObj.getString("addr_name"));
										// The flag is read from the key "is_enableed"; if an item
										// lacks it, getInt throws and parsing stops with error
										// code 16.
										city.setIsEnabled(cityJObj.getInt("is_enableed"));
										city.setParentId(cityJObj.getString("father_id"));
										addressCityList.add(city);
										
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
									
									fail(new BYError(16));
								}
								
								// The list may be partial when fail was called above.
								return addressCityList;
							}
							
						}.execute();						
					}
				});
	}


}
