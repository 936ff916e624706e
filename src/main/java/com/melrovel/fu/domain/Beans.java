package com.melrovel.fu.domain;

/**
 * Small response beans of the passport requests.
 */
public class Beans {

    /**
     * Answer to sending a bind-phone code: whether the number is registered already, and the
     * code token passed on to the next step.
     */
    public static class SendCode {
        public boolean isRegist;
        public String s;
    }
}
