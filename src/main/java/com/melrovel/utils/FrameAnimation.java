/*
 * Plays a frame-by-frame animation on an ImageView from an array resource of drawable ids. The
 * constructor reads the frames and shows the first one. startAnimation increments a generation
 * counter and posts one frame at a time with View.postDelayed, and each runnable posts the next
 * frame. At the last frame the runnable either loops or stops and notifies the listener. When the
 * first frame is a BitmapDrawable, later frames are decoded into one reused bitmap.
 */
package com.melrovel.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.melrovel.constants.MelrovelApplication;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.SoftReference;

@NBSInstrumented
public class FrameAnimation {

	private static final String tag = "FrameAnimation";

	private Context context;
	private Resources resources;
	/**
	 * A soft reference, so the animation does not keep the view alive; once it is cleared,
	 * scheduleNextFrame stops posting frames.
	 */
	private SoftReference<ImageView> viewRef;
	private int[] resourceIds;
	/**
	 * Index into resourceIds of the frame to show next; it is reset to 0 on every start and every
	 * loop.
	 */
	private int currentFrame;
	private int duration;
	private int lastFrameIndex;
	private boolean playing;
	private boolean repeat;
	/**
	 * True only from the loop back until the next frame runs, so the first frame of each repeat
	 * waits delayTime instead of duration.
	 */
	private boolean repeating;
	private boolean autoStart;
	/**
	 * Incremented by each start; every runnable captures the value when it is posted and does
	 * nothing if the value has changed since, so frames queued by an earlier run cannot continue
	 * after a restart.
	 */
	private int generation;
	private AnimationListener listener;

	/**
	 * Decode target for frame reuse, sized like the first frame; when it is null, frames are set
	 * by resource id.
	 */
	private Bitmap reusableBitmap = null;
	private BitmapFactory.Options decodeOptions;

	private int delayTime;

	public FrameAnimation(ImageView view, int resId, int duration, int delayTime, boolean repeat, boolean autoStart) {
		// A duration of 0 becomes 50 ms per frame.
		this.duration = (duration == 0 ? 50 : duration);
		context = MelrovelApplication.getAppContext();
		resources = context.getResources();

		this.delayTime = delayTime;
		this.repeat = repeat;
		this.autoStart = autoStart;

		viewRef = new SoftReference<ImageView>(view);
		Utils.getLogUtils().logDebugWithTag(tag, "resId = " + resId + ", mDuration = " + this.duration
				+ ", mDelayTime = " + this.delayTime + ", isRepeat = " + this.repeat + ", autoStart = " + this.autoStart);
		loadFrames(resId);
	}

	private void scheduleNextFrame() {
		final ImageView view = viewRef.get();
		if (view == null) {
			return;
		}

		if (resourceIds == null || resourceIds.length <= 0) {
			return;
		}

		final int gen = generation;
		Runnable runnable = () -> {

            // pauseAnimation clears playing, so the pending runnable ends the chain here.
            if (!playing || gen != generation) {
                return;
            }

            repeating = false;
            if (currentFrame == 0 && listener != null) {
                listener.onAnimationStart();
            }

            // When the view is not shown, the frame is skipped but the index still advances, so
            // the timing keeps running while the view is hidden.
            if (view.isShown()) {
                int res = resourceIds[currentFrame];
                Utils.getLogUtils().logDebugWithTag(tag, "playAnimation mBitmap = " + reusableBitmap);
                Bitmap bitmap = null;
                if (reusableBitmap != null) {
                    try {
                        // decodeOptions has inBitmap set, so the decode writes into
                        // reusableBitmap's memory instead of allocating a new bitmap; a frame that
                        // cannot fit throws, the exception is caught, and bitmap stays null.
                        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(resources, res, decodeOptions);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        Utils.getLogUtils().logDebugWithTag(tag, "playAnimation setImageBitmap");
                        view.setImageBitmap(bitmap);
                    } else {
                        // decoding into the reused bitmap failed, fall back to plain resources from now on
                        Utils.getLogUtils().logDebugWithTag(tag, "playAnimation setImageResource");
                        view.setImageResource(res);
                        reusableBitmap.recycle();
                        reusableBitmap = null;
                    }
                } else {
                    Utils.getLogUtils().logDebugWithTag(tag, "playAnimation setImageResource");
                    view.setImageResource(res);
                }

            }

            if (currentFrame == lastFrameIndex) {
                if (repeat) {
                    if (listener != null) {
                        listener.onAnimationRepeat();
                    }
                    repeating = true;
                    currentFrame = 0;
                    scheduleNextFrame();
                } else {
                    playing = false;
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            } else {
                currentFrame += 1;
                scheduleNextFrame();
            }

        };
		// The first frame and every normal frame wait duration ms. After a loop, the first frame
		// waits delayTime when it is positive; for example, duration 50 and delayTime 1000 give a
		// one-second pause between loops.
		view.postDelayed(runnable, !repeating || delayTime <= 0 ? duration : delayTime);
	}

	public void loadFrames(int resId) {
		if (resId == 0 || viewRef == null || viewRef.get() == null) {
			return;
		}

		playing = false;
		TypedArray ta = null;
		resourceIds = null;

		try {
			// resId must name an array resource; getResourceId returns 0 for any entry that is not
			// a resource.
			ta = resources.obtainTypedArray(resId);
			int len = ta.length();
			if (len > 0) {
				int[] resIds = new int[ta.length()];
				for (int i = 0; i < len; i++) {
					resIds[i] = ta.getResourceId(i, 0);
				}
				resourceIds = resIds;
			}

		} catch (Exception e) {
			resourceIds = null;
		} finally {
			// A TypedArray must be recycled after use; the finally block does this even when
			// reading fails.
			if (ta != null) {
				ta.recycle();
			}
		}

		if (resourceIds == null) {
			return;
		}

		final ImageView view = viewRef.get();
		final int[] res = resourceIds;
		lastFrameIndex = res.length - 1;

		if (res.length > 0) {
			view.setImageResource(res[0]);
		}

		if (Build.VERSION.SDK_INT >= 11) {
			Drawable drawable = view.getDrawable();
			if (drawable instanceof BitmapDrawable) {
				Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
				Utils.getLogUtils().logDebugWithTag(tag, "bmp = " + bmp);
				if (bmp != null) {
					// A blank bitmap with the first frame's size and config becomes the decode
					// target. inMutable is set because a reused bitmap must be mutable, and
					// inSampleSize 1 keeps frames at full size.
					reusableBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
					decodeOptions = new BitmapFactory.Options();
					decodeOptions.inBitmap = reusableBitmap;
					decodeOptions.inMutable = true;
					decodeOptions.inSampleSize = 1;
				}
			}
		}

		if (autoStart) {
			startAnimation();
		}
	}

	public void startAnimation() {
		Utils.getLogUtils().logDebugWithTag(tag, "startAnimation");
		// A start while already playing is ignored, so two frame chains never run at once.
		if (playing) {
			return;
		}
		currentFrame = 0;
		generation++;
		playing = true;
		repeating = false;
		scheduleNextFrame();
	}

	public void setAnimationListener(AnimationListener listener) {
		this.listener = listener;
	}

	/**
	 * Only clears playing. The next startAnimation resets currentFrame, so playback restarts from
	 * the first frame instead of resuming.
	 */
	public void pauseAnimation() {
		Utils.getLogUtils().logDebugWithTag(tag, "pauseAnimation");
		playing = false;
	}

	public static interface AnimationListener {
		public void onAnimationStart();

		public void onAnimationRepeat();

		public void onAnimationEnd();
	}

}
