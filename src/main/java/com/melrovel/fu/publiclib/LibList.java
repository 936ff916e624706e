/*
 * Declares an empty public interface with no methods or constants.
 */
package com.melrovel.fu.publiclib;

public interface LibList {

}
