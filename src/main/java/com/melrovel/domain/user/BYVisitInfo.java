/*
 * Holds a visit code and the time it was last written, and converts it to and from a JSON object
 * with the keys visitCode and writeTime. create builds a new one from UUID.getUUID and the current
 * time. The string constructor first runs BYStringHelper.decode on its input, so it reads
 * toJSONString output after BYStringHelper.encode, which is the form Dzvisit stores.
 */
package com.melrovel.domain.user;

import android.content.Context;

import com.melrovel.helper.BYStringHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BYVisitInfo {
	
	public static final String KEY_JSON_VISIT_CODE = "visitCode";
	public static final String KEY_JSON_WRITE_TIME = "writeTime";
	
	private String visitCode = "";//历史visitcode
	private String writeTime = "";//最后生成visitcode时间写入时间
	
	/**
	 * Pattern for writeTime: four-digit year, month and day, then 24-hour hours, minutes and
	 * seconds. create uses the same pattern through its own instance.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(	"yyyy-MM-dd HH:mm:ss");
	
	public BYVisitInfo(String visitCode, String writeTime){
		this.visitCode = visitCode;
		this.writeTime = writeTime;
	}
	
	public static BYVisitInfo create(Context context){
		
		BYVisitInfo visitInfo = new BYVisitInfo(UUID.getUUID(context), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return visitInfo;
	}
	
	public void setWriteTime(Date writeTime){
		this.writeTime = BYVisitInfo.DATE_FORMAT.format(writeTime);
	}
	
	/**
	 * 将当前值转换成JSON字符串
	 */
	public String toJSONString(){
		
		try{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put(BYVisitInfo.KEY_JSON_VISIT_CODE, visitCode);
			jsonObj.put(BYVisitInfo.KEY_JSON_WRITE_TIME, writeTime);
			return NBSJSONObjectInstrumentation.toString(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reached only when a put throws, so callers get an empty string instead of an exception.
		return "";
	}
	
	public BYVisitInfo(String jsonStr){
		try {
			jsonStr = BYStringHelper.decode(jsonStr);
			
			// Any decoding or parsing failure is swallowed. A missing writeTime key leaves
			// writeTime as its initial empty string while visitCode may already be set, and a
			// missing visitCode key leaves both fields empty.
			JSONObject obj = new JSONObject(jsonStr);
			visitCode = obj.getString(BYVisitInfo.KEY_JSON_VISIT_CODE);
			writeTime = obj.getString(BYVisitInfo.KEY_JSON_WRITE_TIME );
			
		} catch (Exception e) {
		}
	}
}
