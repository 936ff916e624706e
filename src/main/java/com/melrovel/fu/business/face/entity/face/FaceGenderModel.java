package com.melrovel.fu.business.face.entity.face;

import java.io.Serializable;

/**
 * @desc:  旷世面部属性 性别
 */
public class FaceGenderModel implements Serializable {
    //Male, Female
    public String value;
}
