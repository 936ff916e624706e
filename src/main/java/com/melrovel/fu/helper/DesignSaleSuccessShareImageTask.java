/*
 * Supplies one variant of the success share image: a header drawable, line spacing 50, a footer
 * line at text size 64, a nickname suffix and an empty QR caption, each returned to
 * BaseSuccessShareImageTask through its overrides.
 */
package com.melrovel.fu.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrovel.fu.R;
import com.melrovel.fu.helper.interfaces.BaseSuccessShareImageTask;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DesignSaleSuccessShareImageTask extends BaseSuccessShareImageTask {

	public DesignSaleSuccessShareImageTask(Context context, ShareImageListener listener) {
		super(context, listener);
	}

	@Override
	protected Bitmap getHeaderBitmap(Context context) {
		Bitmap header = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.icon_design_sale_share);
		// The header is resized to a fixed 803×177 whatever the drawable's own size.
		header = Bitmap.createScaledBitmap(header, 803, 177, true);
		return header;
	}

	@Override
	protected float getLineSpacing() {
		return 50;
	}

	@Override
	protected String getFooterText() {
		return "长按二维码来为我打call";
	}

	@Override
	protected float getFooterTextSize() {
		 return 64;
	}

	@Override
	protected String getQrCaption() {
		return "";
	}

	@Override
	protected String getNicknameSuffix() {
		return "独家设计";
	}
}
