/*
 * Lets taps on ClickableSpan text run the span's click handler, through a lazily created shared
 * instance set on a TextView. Touch coordinates are mapped to a character offset, and the first
 * span found there fires on release. Every event is reported as handled, even away from any link.
 */
package com.melrovel.fu.view.dialog;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomerLinkMovementMethod extends LinkMovementMethod {
	private static CustomerLinkMovementMethod instance;
	
	/**
	 * <p>Returns the shared instance of CustomerLinkMovementMethod.</p>
	 *
	 * @return the shared instance
	 */
	public static MovementMethod getInstance() {
        // Created on first use and reused afterwards, with no locking.
        if (instance == null)
        	instance = new CustomerLinkMovementMethod();

        return instance;
    }
	
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();
		boolean isSpanned = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN;
		if (isSpanned) {
			int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll, then finds the character offset under the finger.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            // Only the first span at that offset is used, and it fires on release; a press alone
            // triggers nothing.
            if (links.length != 0) {
                ClickableSpan click = links[0];
                if (action == MotionEvent.ACTION_UP) {
                    click.onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    int targetSdkVersion = widget.getContext().getApplicationInfo().targetSdkVersion;
                }
            }	
		}
		
		// Returns true for every event, including moves and cancels, without passing any to the
		// superclass.
		return true;
	}
}
