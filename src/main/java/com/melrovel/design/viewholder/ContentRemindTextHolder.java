/*
 * Keeps the tv_content TextView of a RecyclerView item, so an adapter can set each text row's
 * content directly when binding.
 */
package com.melrovel.design.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.design.R;

public class ContentRemindTextHolder extends RecyclerView.ViewHolder {
   public TextView contentText;

    public ContentRemindTextHolder(View itemView) {
        super(itemView);
        contentText = (TextView) itemView.findViewById(R.id.tv_content);
    }
}
