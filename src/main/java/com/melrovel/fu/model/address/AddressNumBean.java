/*
 * Holds an address count text and a preference-setting description as plain strings.
 */
package com.melrovel.fu.model.address;

public class AddressNumBean {

    public String addressNumStr;

    public String preferenceSettingDesc;

}
