/*
 * Builds a 1242 by 2208 share poster on the background thread of an AsyncTask: the main image is
 * loaded synchronously through ImageLoader, the QR code is taken from the memory cache or else
 * downloaded and then cached, and everything is drawn onto a white canvas. Subclasses supply the
 * header bitmap, nickname suffix, footer text and size, line spacing and QR caption, and may
 * adjust the info in prepareInfo before its fields are read. The listener hears onStart before the
 * work and onImageReady after it, with the poster or null.
 */
package com.melrovel.fu.helper.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.module.ShareImageInfo;
import com.melrovel.helper.BYDownloadHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseSuccessShareImageTask extends AsyncTask<ShareImageInfo, Void, Bitmap> {

	public interface ShareImageListener {
		void onStart();

		void onImageReady(Bitmap imageBitmap);
	}

	private Context context;

	private ShareImageListener listener;

	public BaseSuccessShareImageTask(Context con, ShareImageListener listener) {
		this.context = con;
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(ShareImageInfo... params) {
		if (params.length == 0)
			return null;
		ShareImageInfo info = params[0];
		// The return value is ignored, so an override only has effect by changing the passed info
		// in place.
		prepareInfo(info);
		String mainImgUrl = info.shareImage;
		Bitmap maskImg = ImageLoader.getInstance().loadImageSync(mainImgUrl);
		String qrcUrl = info.QRCodeImage;
		Bitmap qrcBitmap = getCachedQrCode(qrcUrl);
		if (qrcBitmap == null) {
			qrcBitmap = BYDownloadHelper.downloadBitmap(qrcUrl);
			if (qrcBitmap != null)
				cacheQrCode(qrcUrl, qrcBitmap);
		}

		// If the main image fails to load, the task returns null even when the QR code loaded.
		if (maskImg != null) {
			int outputWidth = 1242;
			int outputHeight = 2208;
			// Top of the header; the main image goes right below it, so a 300 px header puts the
			// image at 463.
			int nextTop = 163;
			Bitmap shareResult = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
			shareResult.eraseColor(Color.WHITE);
			Canvas cans = new Canvas(shareResult);
			cans.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Bitmap header = getHeaderBitmap(context);
			if (header != null) {
				cans.drawBitmap(header, (outputWidth - header.getWidth()) / 2, nextTop, null);
				nextTop += header.getHeight();
			}
			// Stretched to a 1242 square whatever the aspect ratio of the source image.
			Bitmap scaledMaskImg = Bitmap.createScaledBitmap(maskImg, outputWidth, outputWidth, true);
			cans.drawBitmap(scaledMaskImg, 0, nextTop, null);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setFilterBitmap(true);
			paint.setColor(Color.parseColor("#503767"));
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(50);
			// The baseline is placed so glyph bottoms end at y 2033, and the lines that follow are
			// stacked upward from here.
			float nx = 120, ny = 2033 - paint.descent();

			String name = TextUtils.isEmpty(info.designerNickname) ? "" : info.designerNickname;
			if(name.length() > 8) {
				name = name.substring(0, 8) + "...";
			}
			cans.drawText(name, nx, ny, paint);
			nx += paint.measureText(name);
			nx += 20;
			paint.setColor(Color.parseColor("#000000"));
			name = getNicknameSuffix();
			cans.drawText(name, nx, ny, paint);

			String desc = info.productText;
			if(!TextUtils.isEmpty(desc)) {
				// ascent is negative, so this moves the baseline up by 30 plus the text height.
				ny = ny - (30 - paint.ascent());
				nx = 120;
				cans.drawText(desc, nx, ny, paint);
			}
			// Uses the ascent of the 50 px paint, since the footer size is set only on the next
			// lines.
			ny -= getLineSpacing() - paint.ascent();
			nx = 120;
			paint.setTextSize(getFooterTextSize());
			cans.drawText(getFooterText(), nx, ny, paint);

			if(qrcBitmap != null) {
				paint.setTextSize(35);
				paint.setColor(Color.parseColor("#7f4395"));
				paint.setTextAlign(Paint.Align.RIGHT);
				String link = getQrCaption();
				float linkWidth = paint.measureText(link);
				float cen = 1030 + 112; //1142
				ny = 2088 - paint.descent();
				cans.drawText(link, cen, ny, paint);

				float qrc_size = 230;
				float centerWidth = 230;
				// Without a caption the QR left edge is 892; with one it is centered on the
				// caption, so a caption 200 wide gives 1142 - 100 - 115 = 927.
				float qrLeft = TextUtils.isEmpty(link) ? 892 : cen, qrTop = ny;
				if(!TextUtils.isEmpty(link)) {
					// center the QR code under the right-aligned caption
					qrLeft = cen - linkWidth / 2 - centerWidth / 2;
				}
				// Puts the bottom of the QR code 15 px above the top of the caption text.
				qrTop = qrTop + paint.ascent() - qrc_size - 15;

				Bitmap qrcScaled = Bitmap.createScaledBitmap(qrcBitmap, (int)qrc_size, (int)qrc_size, true);
				cans.drawBitmap(qrcScaled, qrLeft, qrTop, null);
			}
			return shareResult;
		}
		return null;
	}

	protected ShareImageInfo prepareInfo(ShareImageInfo info) {
		return info;
	}

	protected abstract Bitmap getHeaderBitmap(Context context);

	protected abstract String getNicknameSuffix();

	protected abstract float getLineSpacing();

	protected abstract String getFooterText();

	protected abstract float getFooterTextSize();

	protected abstract String getQrCaption();

	private static Bitmap getCachedQrCode(String qrcUrl) {
		String cacheKey = qrcUrl + "_";
		return ImageLoaderUtil.getImageLoader().getMemoryCache().get(cacheKey);
	}

	private static void cacheQrCode(String qrcUrl, Bitmap qrcBitmap) {
		String cacheKey = qrcUrl + "_";
		ImageLoaderUtil.getImageLoader().getMemoryCache().put(cacheKey, qrcBitmap);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null)
			listener.onStart();
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (listener != null)
			listener.onImageReady(result);
	}
}
