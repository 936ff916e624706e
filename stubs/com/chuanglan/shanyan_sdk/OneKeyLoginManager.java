// Stand-in for the Shanyan one-key login SDK (com.chuanglan): sign-in service absent; it only records the settings.
package com.chuanglan.shanyan_sdk;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private boolean checkBoxValue;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setCheckBoxValue(boolean checked) {
        this.checkBoxValue = checked;
    }
}
