/*
 * Empty FileProvider subclass, used as the provider class behind the app's file content URIs.
 */
package com.melrovel.utils.fileProvider;

import androidx.core.content.FileProvider;

public class BYFileProvider extends FileProvider {
}
