/*
 * Declares a callback-based lookup of a shop's glasses frames for a face width, returning a list.
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.fu.domain.BYGlasses;
import com.melrovel.fu.service.business.base.BYBaseService;

import java.util.List;

abstract public interface BYGlassesService2 {
    //根据人脸宽度给出一个给出商家所有镜架列表
    void getGlassesListByFaceWidth(String shopId,float faceWidth , boolean boutique_switch,BYBaseService.OnServiceRespListener<List<BYGlasses>> callback);
}
