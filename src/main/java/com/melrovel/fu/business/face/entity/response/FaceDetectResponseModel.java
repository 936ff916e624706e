/*
 * Response to face detection: a request id, an image id and a list of FaceModel entries. It also
 * has the inherited error message and time used, and toString prints all of them.
 */
package com.melrovel.fu.business.face.entity.response;

import com.melrovel.fu.business.face.entity.face.FaceModel;

import java.io.Serializable;
import java.util.List;

public class FaceDetectResponseModel extends BaseResponseModel implements Serializable{

    private String request_id;
    /**
     * Stays null until setFaces is called or a deserializer fills it, so read it null-safely.
     */
    private List<FaceModel> faces;
    private String image_id;

    public List<FaceModel> getFaces() {
        return faces;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setFaces(List<FaceModel> faces) {
        this.faces = faces;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    @Override
    public String toString() {
        return "FaceDetectResponseModel{" +
                "request_id='" + request_id + '\'' +
                ", faces=" + faces +
                ", image_id='" + image_id + '\'' +
                ", error_message='" + error_message + '\'' +
                ", time_used=" + time_used +
                '}';
    }
}
