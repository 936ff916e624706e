/*
 * Declares two no-argument, void calls: one checks for an app update and one downloads a file.
 */
package com.melrovel.fu.helper.interfaces;

public interface BYAppUpdateHelperI {
    public void checkAppUpdate();
    public void downloadFile();
}
