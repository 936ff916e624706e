/*
 * Declares a design type that holds no fields and no behavior.
 */
package com.melrovel.fu.domain.design;

public class BYDesignInfo {
}
