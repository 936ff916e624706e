/*
 * Records one app visit as a visit code and a write time in the form yyyy-MM-dd HH:mm:ss, and
 * converts it to and from a two-key JSON string. create takes the code from the UUID helper and
 * the current time. The String constructor runs its input through BYStringHelper.decode before
 * reading the same two keys, while toJSONString writes plain JSON.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.user.UUID;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYStringHelper;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录APP每次活动的信息
 */
public class BYVisitInfo {

	public final static String KEY_JSON_VISIT_CODE = "visitCode";
	public final static String KEY_JSON_WRITE_TIME = "writeTime";
	/**
	 * SimpleDateFormat keeps mutable state, so this shared instance must not be used by several
	 * threads at once; create builds its own formatter instead.
	 */
	public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Starts as an empty string, so an object left by a failed parse still writes both keys.
	 */
	private String visitCode = "";

	/**
	 * 记录用户写入信息时刻
	 */
	private String writeTime = "";

	public static BYVisitInfo create() {
		return new BYVisitInfo(UUID.getUUID(BYApplication.getContext()),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

    public BYVisitInfo(String visitCode, String writeTime) {
		this.visitCode = visitCode;
		this.writeTime = writeTime;
	}
    
    /**
     * The input goes through BYStringHelper.decode before parsing. Any failure is swallowed; if only
     * writeTime is missing, visitCode is already set and writeTime stays "".
     */
    public BYVisitInfo(String jsonStr) {
        try {
            JSONObject json = new JSONObject(BYStringHelper.decode(jsonStr));
            visitCode = json.getString(BYVisitInfo.KEY_JSON_VISIT_CODE);
            writeTime = json.getString(BYVisitInfo.KEY_JSON_WRITE_TIME);
        } catch (Exception e) {
            // do nothing
        }
    }
	
	public void setWriteTime(Date date) {
		this.writeTime = DATE_FORMAT.format(date);
	}
    
    public String toJSONString() {
    	// Returns an empty string if building the JSON fails; a null code or time drops that key,
    	// because put with null adds nothing.
    	String jsonString = "";
        try {
        	JSONObject json = new JSONObject();
			json.put(KEY_JSON_VISIT_CODE, visitCode);
			json.put(KEY_JSON_WRITE_TIME, writeTime);
			jsonString = NBSJSONObjectInstrumentation.toString(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return jsonString;
    }
}
