/*
 * Marker interface with no methods; ShareDialog is passed wherever one is expected.
 */
package com.melrovel.share;

public interface IShareContainer {
}
