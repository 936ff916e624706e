/*
 * Groups a part, its position index and an aeSDPlayer into one holder.
 */
package com.melrovel.design.module;

import com.valrovel.skindesigner.aeSDPlayer;

public class PreinstallTextOperationBean {
    public PartBean partBean;
    public int currentPartPosition;
    public aeSDPlayer aeSDPlayer;
}
