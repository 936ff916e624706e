/*
 * Texts shown after sharing from the rights detail page: a toast plus a leftNumHint string.
 */
package com.melrovel.fu.model.rights;

public class RightsDetailShareToast {
    public String shareToast;
    public String leftNumHint;
}
