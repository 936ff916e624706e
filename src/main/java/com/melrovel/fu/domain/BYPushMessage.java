/*
 * Builds a push message from a JSON string. The constructor reads pushID, pushTitle and
 * pushContent and keeps the nested portal object as JSON text. messageId and pushType are filled
 * afterwards through their setters, and PushType holds channel-name constants.
 */
package com.melrovel.fu.domain;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class BYPushMessage {
	public interface PushType {
		String JPUSH = "JPush";
		String GPUSH = "GPush";
		String MIPUSH = "MIPush";
		String OTHER = "Other";
	}

	private String messageId;
	private String pushID;
	private String pushTitle;
	private String pushContent;

	private String portal;

	private String pushType;

	public BYPushMessage(String str) throws Exception {
		JSONObject jsonObject;

		// The JSONObject constructor throws on text that is not a JSON object, and that exception
		// leaves this constructor; optString yields "" for a missing key.
		jsonObject = new JSONObject(str);
		this.pushID = jsonObject.optString("pushID");
		this.pushTitle = jsonObject.optString("pushTitle");
		this.pushContent = jsonObject.optString("pushContent");
		// portal is stored as serialized text, not as an object, so a reader of getPortal must
		// parse it again.
		JSONObject optJSONObject = jsonObject.optJSONObject("portal");
		if (!(optJSONObject instanceof JSONObject)) {
			this.portal = optJSONObject.toString();
		} else {
			this.portal = NBSJSONObjectInstrumentation.toString(optJSONObject);
		}
	}

	public String getMessageId() {
		return messageId;
	}

	public String getPortal() {
		return portal;
	}

	public String getPushContent() {
		return pushContent;
	}

	public String getPushID() {
		return pushID;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public String getPushType() {
		return pushType;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

}
