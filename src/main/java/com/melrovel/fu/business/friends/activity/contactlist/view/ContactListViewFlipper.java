/*
 * Wraps a ViewFlipper that cycles through barrage rows. setListData rebuilds the flipper from
 * scratch on every call, with one ContactListFlipperItemView per entry. It hides the whole view
 * when there is nothing to show and auto-flips only when there is more than one row.
 */
package com.melrovel.fu.business.friends.activity.contactlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.contactlist.model.ContactListBarrageBean;

import java.util.List;

public class ContactListViewFlipper extends FrameLayout {


    ViewFlipper flipper;

    public ContactListViewFlipper(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ContactListViewFlipper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContactListViewFlipper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.contact_list_viewflipper, this, true);
        flipper = (ViewFlipper) findViewById(R.id.marquee_viewFlipper);
    }

    /**
     * Stopping and clearing first makes repeated calls replace the rows rather than append to
     * them; a null or empty list leaves the flipper empty and this view GONE.
     */
    public void setListData(List<ContactListBarrageBean> data) {
        flipper.stopFlipping();
        flipper.removeAllViews();
        if (data == null || data.size() < 1) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        flipper.setBackgroundColor(getResources().getColor(R.color.transparent));

        int size = data.size();
        for (int i = 0; i < size; i++) {
            ContactListFlipperItemView flipperView = new ContactListFlipperItemView(getContext());
            flipperView.setData(data.get(i));
            flipper.addView(flipperView);
        }

        // A list of 3 gives 3 children and starts flipping. A list of 1 shows its row still, and
        // auto-start is cleared so a later attach does not start flipping either.
        if (flipper.getChildCount() > 1) {
            flipper.setAutoStart(true);
            flipper.startFlipping();
        } else {
            flipper.setAutoStart(false);
        }

    }

}
