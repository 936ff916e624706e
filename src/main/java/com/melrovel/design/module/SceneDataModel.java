/*
 * Rewrites a scene JSON string with new X and Z rotations. updateSceneDataRotation parses the old
 * string, or starts an empty model if parsing fails. It then applies the degree inputs as radians
 * and writes the result back as {"sceneData":{"f_RotateX","f_RotateZ","f_Zoom"}}.
 */
package com.melrovel.design.module;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SceneDataModel {

    /**
     * Rotations are stored in radians. A bare new SceneData has all three values at 0;
     * updateRotation sets zoom to 1 when it creates one.
     */
    public static class SceneData {

        // 3D Model Rotate X Coordinate
        float fRotateX;

        // 3D Model Rotate Z Coordinate
        float fRotateZ;

        // 3D Model Zoom
        float fZoom;

        /**
         * Returns null if a put fails, which JSONObject does for NaN or infinite values. That null
         * then makes the whole output string null.
         */
        JSONObject generateJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("f_RotateX", fRotateX);
                jsonObject.put("f_RotateZ", fRotateZ);
                jsonObject.put("f_Zoom", fZoom);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return jsonObject;
        }
    }

    private SceneData sceneData;

    /**
     * Returns null when there is no scene data or its object cannot be built. Otherwise it wraps
     * that object under the key "sceneData".
     */
    private String generateJsonStrBySceneDataModel() {
        if (sceneData == null) {
            return null;
        }

        JSONObject sceneDataObj = sceneData.generateJsonObject();
        if (sceneDataObj == null) {
            return null;
        }

        JSONObject rootJson = new JSONObject();

        try {
            rootJson.put("sceneData", sceneDataObj);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return NBSJSONObjectInstrumentation.toString(rootJson);
    }

    /**
     * Returns null for empty input, for text that is not a JSON object, or for a root with no
     * "sceneData" object. Missing fields default to 0 rotation and zoom 1. Stored values are taken
     * as they are, with no unit conversion.
     */
    private static SceneDataModel parseSceneDataModel(@Nullable String sceneDataJsonString) {
        if (TextUtils.isEmpty(sceneDataJsonString)) {
            return null;
        }

        JSONObject sceneObj = null;
        try {
            sceneObj = new JSONObject(sceneDataJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (sceneObj != null) {
            SceneDataModel sceneDataModel = new SceneDataModel();
            SceneData sceneData = new SceneData();

            JSONObject sceneDataObj = sceneObj.optJSONObject("sceneData");
            if (sceneDataObj == null) {
                return null;
            }
            sceneData.fRotateX = (float) sceneDataObj.optDouble("f_RotateX", 0.0d);

            sceneData.fRotateZ = (float) sceneDataObj.optDouble("f_RotateZ", 0.0d);

            sceneData.fZoom = (float) sceneDataObj.optDouble("f_Zoom", 1.0d);
            sceneDataModel.sceneData = sceneData;
            return sceneDataModel;
        }

        return null;
    }

    private void updateRotation(@Nullable String rotateX, @Nullable String rotateZ) {

        // A model made from scratch gets zoom 1, the same default parseSceneDataModel uses for a
        // missing f_Zoom.
        if (sceneData == null) {
            sceneData = new SceneData();
            sceneData.fZoom = 1.0f;
        }

        // angles in degrees within [-90, 90] are stored as radians
        if (!TextUtils.isEmpty(rotateX)) {
            // Non-numeric text throws NumberFormatException out of updateSceneDataRotation, since
            // nothing catches it. An angle outside [-90, 90] is ignored and the old value stays.
            // Example: "45" becomes 45 / 180 * π ≈ 0.785.
            float rotateXNumber = Float.parseFloat(rotateX);
            if (rotateXNumber >= -90 && rotateXNumber <= 90) {
                sceneData.fRotateX = (float) (rotateXNumber / 180 * Math.PI);
            }
        }

        if (!TextUtils.isEmpty(rotateZ)) {
            float rotateZNumber = Float.parseFloat(rotateZ);
            if (rotateZNumber >= -90 && rotateZNumber <= 90) {
                sceneData.fRotateZ = (float) (rotateZNumber / 180 * Math.PI);
            }
        }
    }

    public static String updateSceneDataRotation(@Nullable String originSceneData, @Nullable String rotateX, @Nullable String rotateZ) {
        SceneDataModel sceneDataModel = parseSceneDataModel(originSceneData);
        if (sceneDataModel == null) {
            sceneDataModel = new SceneDataModel();
        }

        sceneDataModel.updateRotation(rotateX, rotateZ);

        return sceneDataModel.generateJsonStrBySceneDataModel();
    }

}
