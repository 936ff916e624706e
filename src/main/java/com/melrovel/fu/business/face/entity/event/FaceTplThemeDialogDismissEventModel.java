/*
 * Carries one flag telling receivers whether the theme dialog was dismissed.
 */
package com.melrovel.fu.business.face.entity.event;

import java.io.Serializable;

/**
 * @desc:  合拍写真摸版主题结束展示事件
 */
public class FaceTplThemeDialogDismissEventModel implements Serializable {

    public boolean dismiss;

}
