package com.melrovel.fu.business.face.entity.event;

import java.io.Serializable;

/**
 * @desc:  合拍写真分享事件实体
 */
public class FaceMontageShareEventModel implements Serializable {

    //合拍写真的本地保存文件路径
    public String montageLocalImgPath;
}
