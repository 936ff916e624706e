/*
 * Lists factory names in one text view. Closing is left to the close icon or to the confirm
 * listener passed in, and a touch outside does not cancel it.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

import java.util.ArrayList;

public class DistributeFactoryListDialog extends Dialog {

    private ArrayList<String> factories;
    private View.OnClickListener confirmListener;

    public DistributeFactoryListDialog(@NonNull Context context, ArrayList<String> factoryNames, View.OnClickListener listener) {
        super(context, R.style.TransparentDialog);
        setCanceledOnTouchOutside(false);
        // Copies the names so later changes to the caller's list do not change the dialog; a null
        // list becomes an empty one.
        factories = new ArrayList<>();
        if (factoryNames != null) {
            factories.addAll(factoryNames);
        }
        confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_distribute_factory_list_dialog);

        findViewById(R.id.iv_close).setOnClickListener(v -> cancel());

        TextView contentText = findViewById(R.id.tv_distribute_factories);
        // More than four names switch to the larger background image; four or fewer use the small
        // one.
        if (factories.size() > 4) {
            contentText.setBackgroundResource(R.mipmap.img_big_pop_dream);
        } else {
            contentText.setBackgroundResource(R.mipmap.img_small_pop_dream);
        }
        StringBuilder textBuilder = new StringBuilder();
        // Each name is given a leading newline, so ["A","B"] becomes "\nA\nB" and the text starts
        // with an empty line.
        for (String factoryName : factories) {
            textBuilder.append("\n" + factoryName);
        }
        contentText.setText(textBuilder);

        // The confirm listener is attached as given; nothing here dismisses the dialog on confirm.
        findViewById(R.id.tv_confirm).setOnClickListener(confirmListener);
    }
}
