/*
 * Holds left and right lens values and turns them into a JSON string. Fields start at -1000 to
 * mark them unset, except cyl, which starts at 0. toJson writes sph and cyl as two-decimal
 * strings, maps an unset axis to -1, and writes glasstype and pd_myopia unchanged.
 */
package com.melrovel.fu.domain.goodsdetail.model.glassinfos;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ProfileInfo {

	public int glasstype;
	public float sph_left = -1000F;
	public float sph_right = -1000F;
	public int pd_myopia = -1000;
	public float cyl_left = 0F;
	public float cyl_right = 0F;
	public float axis_left = -1000F;
	public float axis_right = -1000F;

	/**
	 * Example: -2.5F gives "-2.50", and an unset -1000F gives "-1000.00".
	 */
	private String format(float num) {
		return String.format("%.2f", num);
	}

	// 未设置的轴位输出为 -1
	private float getOutputAxis(float axis) {
		// -1000F is exactly representable as a float, so == matches the field's default value.
		if (axis == -1000F) {
			return -1F;
		}
		return axis;
	}

	public String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("glasstype", glasstype);
		jsonObject.put("sph_left", format(sph_left));
		jsonObject.put("sph_right", format(sph_right));
		// pd_myopia is not mapped, so an unset value is written as -1000.
		jsonObject.put("pd_myopia", pd_myopia);
		jsonObject.put("cyl_left", format(cyl_left));
		jsonObject.put("cyl_right", format(cyl_right));
		jsonObject.put("axis_left", getOutputAxis(axis_left));
		jsonObject.put("axis_right", getOutputAxis(axis_right));
		String json = NBSJSONObjectInstrumentation.toString(jsonObject);
		return json;
	}
}
