/*
 * Shows at most two group-record entries in a screen-wide dialog built on a transparent theme.
 * Instances come only from create, which pairs the theme with the record list. The list is read
 * when onCreate runs on the first show, so its contents must be in place by then. onCreate
 * inflates and sizes the layout, then hands off to bindRecordItems, which decides which item views
 * are visible. The close icon goes through onClick, and tapping outside or pressing back also
 * cancels the dialog.
 */
package com.melrovel.fu.activity.yqp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.YqpRecordItemView;
import com.melrovel.fu.model.yqp.YqpTogetherGroupModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class ShowYqpRecordDialog extends Dialog implements View.OnClickListener{

    private Activity activity;
    private List<YqpTogetherGroupModel.GroupRecordItem> records;
    //第一个出现的动态
    private YqpRecordItemView firstRecordItem;
    //第二个出现的动态
    private YqpRecordItemView secondRecordItem;

    /**
     * Private, so callers must go through create and the record list is attached before the dialog
     * is shown.
     */
    private ShowYqpRecordDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    public static ShowYqpRecordDialog create(Activity context,
                                             List<YqpTogetherGroupModel.GroupRecordItem> list){
        ShowYqpRecordDialog dialog = new ShowYqpRecordDialog(
                context,
                R.style.TransparentDialog);
        dialog.setRecords(list);
        return dialog;
    }

    /**
     * Wrapped in the instrumentation enter and exit calls. The exit is placed after the close
     * handling, so it runs for clicks on any view that uses this listener.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(v.getId() == R.id.ivClose){
            this.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_show_yqp_record, null);

        // The content width is the full display width in pixels, and the height follows the
        // layout's content.
        int windowWidth = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        this.setContentView(view, new ViewGroup.LayoutParams(windowWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        bindRecordItems();

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    private void bindRecordItems(){
        firstRecordItem = (YqpRecordItemView) findViewById(R.id.recordItemView1);
        secondRecordItem = (YqpRecordItemView) findViewById(R.id.recordItemView2);
        findViewById(R.id.ivClose).setOnClickListener(this);

        // Only the first two records are ever displayed. A list of three fills both views from
        // indices 0 and 1 and ignores the third. A list of one shows only the first view, and an
        // empty or null list hides both.
        if(records != null){
            int size = records.size();
            if(size >= 2){
                firstRecordItem.setVisibility(View.VISIBLE);
                secondRecordItem.setVisibility(View.VISIBLE);

                firstRecordItem.setData(records.get(0));
                secondRecordItem.setData(records.get(1));
            }else if(size >= 1){
                firstRecordItem.setVisibility(View.VISIBLE);
                secondRecordItem.setVisibility(View.GONE);

                firstRecordItem.setData(records.get(0));

            }else {
                firstRecordItem.setVisibility(View.GONE);
                secondRecordItem.setVisibility(View.GONE);
            }
        }else{
            firstRecordItem.setVisibility(View.GONE);
            secondRecordItem.setVisibility(View.GONE);
        }
    }

    private void setRecords(List<YqpTogetherGroupModel.GroupRecordItem> list){
        this.records = list;
    }
}
