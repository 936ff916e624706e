/*
 * Supplies the current user's uid to the APM code.
 */
package com.melrovel.app.lib.apm.inject;

public interface IUser {
    String getUid();
}
