/*
 * Holds one file URL string.
 */
package com.melrovel.fu.domain.ar;

public class SoBean {
    public String fileUrl;


}
