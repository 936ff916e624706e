/*
 * Provides the build channel name to the network layer by reading it with WalleChannelReader.
 */
package com.melrovel.base.net.inject;

import android.content.Context;

import com.melrovel.app.lib.net.inject.IWalle;
import com.melrovel.helper.WalleChannelReader;

public class WalleImpl implements IWalle {

	@Override
	public String getWalleChannel(Context context) {
		return WalleChannelReader.getChannel(context);
	}

}
