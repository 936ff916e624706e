/*
 * Quantity stepper made of a decrement button (plusButton), an editable count and an increment
 * button (addButton), keeping num within minNum..maxNum (1..99 by default). In normal mode a click
 * changes num and writes it to the text field. The TextWatcher then parses that text, caps it at
 * maxNum, notifies the listener for positive values and recolours both buttons. With
 * setRequestUpdateNum(true), clicks only report the proposed value to the listener, and num stays
 * as it is until setNum is called. Losing focus replaces empty or too-small input with minNum.
 */
package com.melrovel.fu.business.gift.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AddPlusView extends FrameLayout implements View.OnClickListener {

    private int num = 1; // 商品数量
    private int minNum = 1; // 最小商品数量
    private int maxNum = 99; // 最大商品数量
    private TextView plusButton;
    private EditText numberEdit;
    private TextView addButton;
    private boolean requestUpdate;// 是否请求刷新数据

    public interface AddPlusViewListener {
        void onNumChanged(int num);
    }

    private AddPlusViewListener listener;

    public AddPlusView(Context context) {
        super(context);
        initViews(context);
    }

    public AddPlusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AddPlusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onClick(View v) {
        // Each enter call is matched by onClickEventExit on every return path, including the two
        // early returns at the limits.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.plusView:
                if (num <= minNum) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // In request mode num is left unchanged and the listener receives num - 1; for
                // example, 3 reports 2, and the view changes only once setNum is called.
                if (requestUpdate) {
                    if (listener != null) {
                        listener.onNumChanged(num - 1);
                    }
                } else {
                    --num;
                    refreshPlusButton();
                    refreshAddButton();
                    // Writing the text fires afterTextChanged, which is what reports the new count
                    // to the listener. For example, num 3 becomes 2, the text becomes "2", and the
                    // watcher calls onNumChanged(2).
                    numberEdit.setText(String.valueOf(num));
                    numberEdit.setSelection(numberEdit.getText().length());
                    if (listener != null && num <= 0) {
                        listener.onNumChanged(num);
                    }
                }
                break;
            case R.id.addView:
                if (num >= maxNum) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (requestUpdate) {
                    if (listener != null) {
                        listener.onNumChanged(num + 1);
                    }
                } else {
                    ++num;
                    refreshAddButton();
                    refreshPlusButton();
                    numberEdit.setText(String.valueOf(num));
                    numberEdit.setSelection(numberEdit.getText().length());
                    if (listener != null && num <= 0) {
                        listener.onNumChanged(num);
                    }
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setListener(AddPlusViewListener listener) {
        this.listener = listener;
    }

    public void setMAX(int maxNum) {
        // Never lets the maximum fall below the minimum; for example, setMAX(0) with minNum 1
        // gives 1.
        this.maxNum = Math.max(maxNum, minNum);
    }

    public void setMIN(int minNum) {
        // maxNum is not adjusted here, and setMAX clamps against the current minNum, so the order
        // of these two calls matters.
        this.minNum = minNum;
    }

    /**
     * Clamps into the range before storing; with the defaults, 0 becomes 1 and 150 becomes 99.
     * Setting the text then runs the watcher, which notifies the listener.
     */
    public void setNum(int num) {
        if (num <= minNum) {
            num = minNum;
        }
        if (num >= maxNum) {
            num = maxNum;
        }
        this.num = num;
        refreshPlusButton();
        refreshAddButton();
        this.num = num;
        if (numberEdit != null) {
            numberEdit.setText(String.valueOf(num));
            numberEdit.setSelection(numberEdit.getText().length());
        }
    }

    // 设置是否请求刷新数据
    public void setRequestUpdateNum(boolean requestUpdate) {
        this.requestUpdate = requestUpdate;
    }

    private void refreshPlusButton() {
        // Also raises num to minNum, so a typed 0 counts as 1 while the field still shows 0 until
        // focus is lost.
        if (num <= minNum) {
            num = minNum;
        }

        if (num == minNum) {
            //最小值，不可减数状态
            plusButton.setTextColor(getResources().getColor(R.color.color_grey_cccccc));
            plusButton.setBackgroundResource(R.drawable.goods_detail_plus_not_click_bg);
        } else {
            //可减数状态
            plusButton.setTextColor(getResources().getColor(R.color.common_text_gray_808080));
            plusButton.setBackgroundResource(R.drawable.goods_detail_plus_can_click_bg);
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.view_add_plus, this, true);
        plusButton = (TextView) findViewById(R.id.plusView);
        numberEdit = (EditText) findViewById(R.id.numberView);
        addButton = (TextView) findViewById(R.id.addView);

        plusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty or non-numeric text throws here and leaves num at its previous value;
                    // the buttons are still refreshed below.
                    num = Integer.parseInt(s.toString());

                    if(num > maxNum){
                        BYMyToast.makeShortToast(getContext(), String.format("单次最多%1$d个商品", maxNum)).show();
                        num = maxNum;
                    }

                    // Rewrites text that differs from the parsed value: "007" becomes "7", and
                    // "150" becomes "99" after the cap. The nested watcher call then sees matching
                    // text and does not rewrite again.
                    if (!String.valueOf(num).equals(s.toString())) {
                        numberEdit.setText(String.valueOf(num));
                        numberEdit.setSelection(numberEdit.getText().length());
                    }
                    // Zero and negative counts are not reported; refreshPlusButton and the focus
                    // handler correct them instead.
                    if (listener != null && num > 0) {
                        listener.onNumChanged(num);
                    }
                } catch (NumberFormatException e) {
                    // 非数字输入时保持原数量
                }

                refreshPlusButton();
                refreshAddButton();
            }
        });
        //输入框失去焦点时，对输入的数量进行判断，
        // 若为空，数量变为最小值；
        // 若小于最小值，数量变为最小值；
        numberEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try {
                        // Parses into a local variable, so the field num is updated only through
                        // the watcher that setText triggers.
                        int num = Integer.parseInt(numberEdit.getText().toString());
                        if (num < minNum) {
                            numberEdit.setText(String.valueOf(minNum));
                        }
                    } catch (NumberFormatException e) {
                        numberEdit.setText(String.valueOf(minNum));
                    }
                }
            }
        });
    }

    private void refreshAddButton() {

        // Also caps num at maxNum, the upper-end counterpart of the raise in refreshPlusButton.
        if (num >= maxNum) {
            num = maxNum;
        }

        if (num == maxNum) {
            //最大值，不可加数状态
            addButton.setTextColor(getResources().getColor(R.color.color_grey_cccccc));
            addButton.setBackgroundResource(R.drawable.goods_detail_add_not_click_bg);
        } else {
            //可加数状态
            addButton.setTextColor(getResources().getColor(R.color.common_text_gray_808080));
            addButton.setBackgroundResource(R.drawable.goods_detail_add_can_click_bg);
        }
    }

    /**
     * 能否输入数量
     */
    public void setInputNumEnable(boolean enable){
        numberEdit.setEnabled(enable);
        numberEdit.setSelection(numberEdit.getText().length());

        ViewGroup.LayoutParams lp = numberEdit.getLayoutParams();
        lp.width = BYSystemHelper.dpToPx(enable? 89:54);
        numberEdit.setLayoutParams(lp);
    }
}
