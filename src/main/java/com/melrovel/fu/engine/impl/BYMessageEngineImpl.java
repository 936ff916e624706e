/*
 * Implements the message requests over the base engine's helpers: a GET for one page of messages,
 * a POST marking messages of one type read by an id string, and a GET marking all messages read
 * for a user. The list reply's entitys array is mapped field by field into BYMessage objects, with
 * three timestamps parsed by one SimpleDateFormat held by the engine. The two mark-read replies
 * yield no data. Any missing key, wrong type or unparseable date makes the list result null rather
 * than a partial list.
 */
package com.melrovel.fu.engine.impl;

import com.android.volley.Response;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYMessage;
import com.melrovel.fu.engine.BYMessageEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.helper.BYLogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息相关的请求接口实现类
 */
public class BYMessageEngineImpl extends BYBaseEngine implements BYMessageEngineI {
    /**
     * The pattern expects 24-hour time with seconds; a string that does not match makes parse
     * throw ParseException, which turns the whole list result into null.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void requestMessageList(BYBaseActivity ct, int messageType, int pageIndex, int pageSize,
                                   final OnEngineRespListener<List<BYMessage>> mListener) {
        // All three numbers are sent as decimal strings; pageIndex and pageSize go out as given,
        // with no range check here.
        Map<String, String> mRequestParams = createEmptyParams();
        mRequestParams.put("messageType", "" + messageType);
        mRequestParams.put("pageIndex", "" + pageIndex);
        mRequestParams.put("pageSize", "" + pageSize);

        // The int returned by requestGetWithActivity is dropped because this interface method
        // returns void.
        requestGetWithActivity(ct, BYAPI.GET_MESSAGES_URL, mRequestParams, mListener,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<List<BYMessage>>(mListener, response) {
                            @Override
                            public List<BYMessage> parseResponse(JSONObject dataJs) {
                                // messageList starts null and is only created when entitys has
                                // items, so an empty page also yields null, the same value a parse
                                // error gives.
                                List<BYMessage> messageList = null;
                                try {
                                    // getJSONArray throws JSONException when entitys is missing,
                                    // which ends the parse with null.
                                    JSONArray entitys = dataJs.getJSONArray("entitys");
                                    int size = entitys.length();
                                    if (size != 0) {
                                        messageList = new ArrayList<BYMessage>();
                                        for (int i = 0; i < size; i++) {
                                            JSONObject itemJs = entitys.getJSONObject(i);
                                            BYMessage message = new BYMessage();
                                            // Every get call here throws JSONException on a
                                            // missing or wrongly typed key, so one bad field in
                                            // any item discards the whole page.
                                            message.setSupplierId(itemJs.getInt("supplierId"));
                                            message.setMessageTitle(itemJs.getString("messageTitle"));
                                            message.setPID(itemJs.getLong("PID"));
                                            message.setCreateBy(itemJs.getString("create_by"));
                                            message.setStrMessageTime(itemJs.getString("strMessageTime"));
                                            // Several JSON keys differ from the setter names:
                                            // messageContent feeds the body, readFlag the read
                                            // flag and customer_id the uid.
                                            message.setMessageBody(itemJs.getString("messageContent"));
                                            message.setEnable(itemJs.getBoolean("enable"));
                                            message.setMessageType(itemJs.getInt("messageType"));
                                            message.setUpdataBy(itemJs.getString("update_by"));
                                            message.setResourceType(itemJs.getInt("resourceType"));
                                            message.setId(itemJs.getLong("id"));
                                            message.setTID(itemJs.getLong("TID"));
                                            message.setRead(itemJs.getBoolean("readFlag"));
                                            message.setRelationNo(itemJs.getLong("relationNo"));
                                            message.setUid(itemJs.getInt("customer_id"));
                                            message.setPRID(itemJs.getLong("PRID"));
                                            message.setWebSite(itemJs.getString("webSite"));
                                            // message_time, update_time and create_time must all
                                            // be present and match the shared format for the item
                                            // to be kept.
                                            message.setMessageTime(sdf.parse(itemJs.getString("message_time")));
                                            message.setUpdataTime(sdf.parse(itemJs.getString("update_time")));
                                            message.setCreateTime(sdf.parse(itemJs.getString("create_time")));
                                            messageList.add(message);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // The error is logged under tag and null is returned as the
                                    // parse result; unlike the other engines, fail is not called
                                    // here.
                                    e.printStackTrace();
                                    BYLogHelper.LogE(tag, "Error in parsing MessageList.");
                                    return null;
                                } catch (ParseException e) {
                                    // A date that does not match the format is handled the same
                                    // way as a JSON error.
                                    e.printStackTrace();
                                    BYLogHelper.LogE(tag, "Error in parsing MessageList.");
                                    return null;
                                }
                                // Reached with a filled list, or with null when entitys was empty.
                                return messageList;
                            }
                        }.execute();
                    }
                });
    }

    @Override
    public void requestSetMessageReadById(BYBaseActivity ct, int messageType, String messageId,
                                          final OnEngineRespListener<Void> mListener) {
        Map<String, String> mRequestParams = createEmptyParams();
        mRequestParams.put("messageType", "" + messageType);
        // messageId is sent unchanged as idString; its format is left to the caller.
        mRequestParams.put("idString", messageId);

        // Unlike the list and mark-all requests, this one goes out as a POST.
        requestPostWithActivity(ct, BYAPI.MODIFY_MESSAGE_URL, mRequestParams, mListener,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<Void>(mListener, response) {
                            @Override
                            public Void parseResponse(JSONObject dataJs) {
                                // Only success or failure matters here; the reply's data object is
                                // not read.
                                return null;
                            }
                        }.execute();
                    }
                });
    }

    @Override
    public void requestSetAllMessageRead(BYBaseActivity ct, String userName, String msgTypeAddIdStr,
                                         final OnEngineRespListener<Void> mListener) {
        Map<String, String> mRequestParams = createEmptyParams();
        mRequestParams.put("username", userName);
        // msgTypeAddIdStr is sent unchanged as typeAndId, exactly as the caller built it.
        mRequestParams.put("typeAndId", msgTypeAddIdStr);

        // Marking all messages read goes out through requestGetWithActivity, and its int result is
        // dropped as in the list request.
        requestGetWithActivity(ct, BYAPI.MODIFY_MESSAGE_ALL_UTL, mRequestParams, mListener,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new BYResponseParseTask<Void>(mListener, response) {
                            @Override
                            public Void parseResponse(JSONObject dataJs) {
                                return null;
                            }
                        }.execute();
                    }
                });

    }
}
