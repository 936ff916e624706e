/*
 * Builds a share poster off the main thread: a screen-sized white canvas holding the photo as a
 * centred square, with a caption and a QR image at the bottom right. params[0] is the photo and
 * params[1] is the QR code, each given as a Bitmap or as a URL string. The listener hears onStart
 * before the work, then onComplete with the poster or with null.
 */
package com.melrovel.fu.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.AsyncTask;

import com.melrovel.fu.R;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@NBSInstrumented
public class CompositeShareImageAsyncTask extends AsyncTask<Object, Integer, Bitmap> {

	private Context context;

	private CompositeListener listener;

	private Bitmap photoBitmap;

	private Bitmap qrBitmap;

	public CompositeShareImageAsyncTask(Context context, CompositeListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Runs on the main thread and calls the listener without a null check, so the listener must be
	 * non-null; the same holds for onPreExecute.
	 */
	@Override
	protected void onPostExecute(Bitmap result) {
		listener.onComplete(result);
	};

	@Override
	protected void onPreExecute() {
		listener.onStart();
	};

	@Override
	protected Bitmap doInBackground(Object... params) {

		if (params.length > 0) {

			if (params[0] instanceof Bitmap) {
				photoBitmap = (Bitmap) params[0];
			} else if (params[0] instanceof String) {
				photoBitmap = ImageLoader.getInstance().loadImageSync((String) params[0]);
			}

			if (params.length > 1) {

				if (params[1] instanceof Bitmap) {
					qrBitmap = (Bitmap) params[1];
				} else if (params[1] instanceof String) {
					qrBitmap = BYDownloadHelper.downloadBitmap((String) params[1]);
				}

			}

		}

		// Without a usable second param, the bundled QR drawable is decoded and copied into a
		// mutable ARGB_8888 bitmap.
		if (qrBitmap == null) {
			qrBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.qrcode)
					.copy(Bitmap.Config.ARGB_8888, true);
		}
		Bitmap bitmap;
		bitmap = Bitmap.createBitmap(BYSystemHelper.getScreenWidth(context),
				BYSystemHelper.getScreenHeight(context), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		Canvas cv = new Canvas(bitmap);
		// 设置抗锯齿
		cv.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		int padding = 10;
		// Side of the square photo: a 1080-pixel-wide screen gives 1080 - 10 - 10 = 1060, drawn at
		// x = 10 and centred vertically.
		int photoBitmapSize = bw - padding - padding;
		try {
			// An empty params array leaves photoBitmap null, and the task then returns null.
			if (photoBitmap == null || qrBitmap == null) {
				return null;
			} else {

				// The photo goes through a lossless PNG encode and decode before it is scaled.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				Bitmap bitmapTemp = NBSBitmapFactoryInstrumentation.decodeByteArray(out.toByteArray(), 0,
						out.toByteArray().length);
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapTemp, photoBitmapSize,
						photoBitmapSize, true);
				out.close();

				// x is the padding, so the left and right margins match.
				cv.drawBitmap(scaledBitmap, padding, bh / 2
						- scaledBitmap.getHeight() / 2, null);

				String captionStr = "长按识别二维码";

				int captionTextSize = 40;

				Paint captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				captionPaint.setFilterBitmap(true);
				captionPaint.setColor(Color.parseColor("#7f4395"));
				captionPaint.setAntiAlias(true);
				captionPaint.setTextAlign(Paint.Align.RIGHT);
				captionPaint.setTextSize(captionTextSize);

				// The right-aligned caption ends 36/1080 of the width from the right edge, with
				// its baseline 60/1080 of the width above the bottom.
				cv.drawText(captionStr, (int) (bw - scaleToWidth(bw, 36)), bh
								- scaleToWidth(bw, 60),
						captionPaint);

				ByteArrayOutputStream qrOut = new ByteArrayOutputStream();
				qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, qrOut);
				// The QR is scaled to a square whose side equals the caption's measured width. Its
				// bottom sits 106 units above the canvas bottom, so it lies above the caption.
				Bitmap qrBitmapTemp = Bitmap.createScaledBitmap(NBSBitmapFactoryInstrumentation.decodeByteArray(
						qrOut.toByteArray(), 0, qrOut.toByteArray().length),
						(int) captionPaint.measureText(captionStr),
						(int) captionPaint.measureText(captionStr), true);
				cv.drawBitmap(qrBitmapTemp, bw - qrBitmapTemp.getWidth() - scaleToWidth(bw, 36),
						bh - qrBitmapTemp.getHeight() - scaleToWidth(bw, 106), null);
			}

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return bitmap;

	}

	/**
	 * Maps a length from a 1080-pixel-wide design onto this canvas with integer division: at a
	 * width of 720, 36 becomes 24 and 106 becomes 70.
	 */
	private int scaleToWidth(int canvasWidth, int pixel) {
		return pixel * canvasWidth / 1080;
	}

	public interface CompositeListener {

		void onStart();

		void onComplete(Bitmap result);
	}

}
