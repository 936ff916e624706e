/*
 * Carries only the toast text returned for a red-bag attempt.
 */
package com.melrovel.fu.model.privilege;

public class LoginTryGetRedBagModel {
    public String toast;//Toast提示文案
}
