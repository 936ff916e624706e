/*
 * A quantity stepper: a minus button, a number field and a plus button keep the public field
 * number within minNumber and maxNumber and report changes to the listener. The field starts
 * disabled. A watcher attached in initView parses each text change, caps the value at maxNumber,
 * rewrites the text when the value was altered and refreshes both button icons. setEditNum(true)
 * enables typing and builds a second watcher, which setCursor attaches or detaches, so both
 * watchers can react to the same edit. updateAddButton and updateMinusButton also clamp number, so
 * every path that calls them bounds the value.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GoodsDetailAddPlusView extends FrameLayout implements View.OnClickListener {

    private GoodsDetailAddPlusViewListener listener;
    private ImageView plusButton;
    private EditText numberEdit;
    private ImageView addButton;
    /**
     * Stays null until setEditNum(true) calls initNumberWatcher; after that only setWatcher
     * attaches or detaches it.
     */
    private TextWatcher numberWatcher;
    /**
     * When true, decreaseNumber and increaseNumber move the cursor to the end after rewriting the
     * text.
     */
    private boolean editNumEnabled;
    private TextView numTipText;
    /**
     * No method in this class changes minNumber; maxNumber changes only through setMax.
     */
    private int minNumber = 1;
    private int maxNumber = 99;
    /**
     * 是否拦截增减数量
     */
    private boolean interceptAddOrSubtract;

    /**
     * Public and read by callers as the current quantity. The methods here keep it clamped, but a
     * direct write is only bounded at the next update call.
     */
    public int number = 1;
    private boolean showNumberTip = true;
    private boolean showCannotAddToast = false;

    /**
     * onNumberChanged follows an accepted change; the two blocked callbacks replace a button tap
     * while interceptAddOrSubtract is set.
     */
    public interface GoodsDetailAddPlusViewListener {
        void onNumberChanged();

        void onMinusBlocked();

        void onAddBlocked();
    }


    public GoodsDetailAddPlusView(Context context) {
        super(context);
        initView(context);
    }

    public GoodsDetailAddPlusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsDetailAddPlusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.goods_detail_add_plus_view, this, true);
        plusButton = (ImageView) findViewById(R.id.plusView);
        numberEdit = (EditText) findViewById(R.id.numberView);
        addButton = (ImageView) findViewById(R.id.addView);
        numTipText = (TextView) findViewById(R.id.numTip);
        plusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        /**
         * @desc 无法输入
         */
        numberEdit.setEnabled(false);


        // This watcher also fires for text set in code, such as in setData, increaseNumber and
        // decreaseNumber, so those updates reach onNumberChanged through here as well.
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Example with maxNumber 99: "150" shows the limit toast and sets number to
                    // 99. For "05", parsing gives 5. Empty or non-numeric text throws, and number
                    // keeps its previous value.
                    number = Integer.parseInt(s.toString());
                    if (number > maxNumber) {
                        BYMyToast.makeShortToast(getContext(), String.format("单次最多%1$d个商品", maxNumber)).show();
                        number = maxNumber;
                    }
                    // Rewriting the text runs this watcher again. The second pass reads text that
                    // matches the number, for example "99" or "5", so it does not rewrite again
                    // and the recursion stops.
                    if (!String.valueOf(number).equals(s.toString())) {
                        // 再次更新一下editText的值。
                        numberEdit.setText(String.valueOf(number));
                        // 光标移到最后
                        numberEdit.setSelection(numberEdit.getText().length());
                    }
                    // Text "0" parses to 0 and skips the listener; updateMinusButton below then
                    // clamps number back to minNumber without changing the text.
                    if (listener != null && number > 0) {
                        listener.onNumberChanged();
                    }
                } catch (NumberFormatException e) {
                    // 非数字输入时忽略
                }
                // These run even after a parse failure and re-clamp the previous number.
                updateMinusButton();
                updateAddButton();
            }
        });

        // When the field loses focus, a value below minNumber or an unparseable one such as empty
        // text is replaced with minNumber. That setText runs the watchers again; values above the
        // maximum were already capped there.
        numberEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        int s = Integer.parseInt(numberEdit.getText().toString());
                        if (s < minNumber) {
                            numberEdit.setText(String.valueOf(minNumber));
                        }
                    }
                } catch (NumberFormatException e) {
                    numberEdit.setText(String.valueOf(minNumber));
                }
            }
        });
    }

    /**
     * Refills an empty field with the last accepted number; the watcher then parses it as usual.
     */
    public void restoreEmptyNumber() {
        if (numberEdit != null && numberEdit.getText().toString().isEmpty()) {
            numberEdit.setText(String.valueOf(number));
        }
    }

    /**
     * Passing false only records the flag; it does not disable the field or detach a watcher.
     */
    public void setEditNum(boolean enabled) {
        editNumEnabled = enabled;
        if (numberEdit != null && enabled) {
            numberEdit.setFocusable(true);
            numberEdit.setEnabled(true);
            initNumberWatcher();
        }
    }

    /**
     * Calling this again does nothing once the watcher exists. It only builds the watcher;
     * setCursor(true) attaches it through setWatcher.
     */
    private void initNumberWatcher() {
        if (numberWatcher != null) {
            //已经初始化了
            return;
        }
        numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text sets number to 1 and leaves the field empty. For "0" the watcher
                // detaches itself while clearing the field, so it does not run again, and number
                // becomes 1.
                String str = s.toString();
                if (str.isEmpty()) {
                    number = 1;
                } else if (str.equals("0")) {
                    numberEdit.removeTextChangedListener(this);
                    numberEdit.setText("");
                    numberEdit.addTextChangedListener(this);
                    number = 1;
                } else if (str.length() > 2) {
                    BYMyToast.makeShortToast(getContext(), "单次最多99个商品").show();
                    number = 99;
                    numberEdit.setText(String.valueOf(number));
                    // 光标移到最后
                    numberEdit.setSelection(2);
                } else if (str.length() > 1
                        && str.substring(0, 1).equals("0")) {
                    number = Integer.valueOf(str);
                    numberEdit.setText(String.valueOf(number));
                    // 光标移到最后
                    numberEdit.setSelection(numberEdit.getText().toString().length());
                } else {
                    number = Integer.valueOf(str);
                }
                // These calls clamp the parsed value to the range before the listener is told.
                updateMinusButton();
                updateAddButton();
                if (listener != null) {
                    listener.onNumberChanged();
                }
            }
        };
    }

    /**
     * Does nothing until initNumberWatcher has created the watcher.
     */
    private void setWatcher(boolean enable) {
        if (numberEdit != null && numberWatcher != null) {
            if (enable) {
                numberEdit.addTextChangedListener(numberWatcher);
            } else {
                numberEdit.removeTextChangedListener(numberWatcher);
            }
        }
    }

    /**
     * true focuses and enables the field, opens the soft keyboard and attaches the editing
     * watcher. false only hides the cursor and detaches that watcher; the field stays enabled and
     * focusable.
     */
    public void setCursor(boolean enable) {
        if (numberEdit != null) {
            if (enable) {
                numberEdit.setFocusable(true);
                numberEdit.setFocusableInTouchMode(true);
                numberEdit.requestFocus();
                numberEdit.setEnabled(true);
                InputMethodManager imm = (InputMethodManager) numberEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(numberEdit, 0);
            }
            numberEdit.setCursorVisible(enable);
        }
        setWatcher(enable);
    }

    public void setInputNumEnable(boolean enabled) {
        numberEdit.setEnabled(enabled);
        ViewGroup.LayoutParams layoutParams = numberEdit.getLayoutParams();
        // The field is 89dp wide while editable and 54dp otherwise.
        layoutParams.width = BYSystemHelper.dpToPx(enabled ? 89.0F : 54.0F);
        numberEdit.setLayoutParams(layoutParams);
    }

    public void setInterceptAddOrSubtract(boolean flag) {
        interceptAddOrSubtract = flag;
    }

    public void setListener(GoodsDetailAddPlusViewListener listener) {
        this.listener = listener;
    }

    /**
     * Re-runs setData with the current number, so the number is re-clamped and the limit label
     * refreshed. For example, number 5 followed by setMax(3) gives 3.
     */
    public void setMax(int max) {
        maxNumber = max;

        setData(number);
    }

    /**
     * 监听软件盘按钮
     */
    public void setOnEditorActionListener(EditText.OnEditorActionListener listener) {
        if (numberEdit != null) {
            numberEdit.setOnEditorActionListener(listener);
        }
    }

    /**
     * 是否增加时显示个数已达上限
     */
    public void setShowCannotAddToast(boolean flag) {
        showCannotAddToast = flag;
    }

    /**
     * Decrements first and then lets updateMinusButton clamp the value, so at 1 the number goes to
     * 0 and back to 1 before the text is written.
     */
    public void decreaseNumber() {
        number--;
        updateMinusButton();
        updateAddButton();
        numberEdit.setText(String.valueOf(number));
        if (editNumEnabled) {
            numberEdit.setSelection(numberEdit.getText().toString().length());
        }
        if (listener != null) {
            listener.onNumberChanged();
        }
    }

    /**
     * With maxNumber 5: going from 4 to 5 shows the toast when it is enabled. Going from 5 to 6
     * also shows it, then updateAddButton clamps the value back to 5.
     */
    public void increaseNumber() {
        number++;
        if (showCannotAddToast && number >= maxNumber) {
            BYMyToast.makeShortToast(getContext(), "已达最多可选择数量").show();
        }
        updateAddButton();
        updateMinusButton();
        numberEdit.setText(String.valueOf(number));
        if (editNumEnabled) {
            numberEdit.setSelection(numberEdit.getText().toString().length());
        }
        if (listener != null) {
            listener.onNumberChanged();
        }
    }

    /**
     * Clamps up to minNumber first and then down to maxNumber. With the range 1 to 10, 0 becomes 1
     * and 15 becomes 10. If maxNumber is below minNumber, maxNumber wins because it is applied
     * last.
     */
    public void setData(int dataNumber) {
        number = dataNumber > minNumber ? dataNumber : minNumber;
        number = number >= maxNumber ? maxNumber : number;
        updateMinusButton();
        updateAddButton();
        numberEdit.setText(String.valueOf(number));
        // The limit label appears only for limits below 99 while tips are enabled.
        if (maxNumber < 99 && showNumberTip) {
            numTipText.setVisibility(VISIBLE);
            numTipText.setText("限购" + maxNumber + "件");
        } else {
            numTipText.setVisibility(GONE);
        }
    }

    public void setShowNumberTip(boolean flag) {
        showNumberTip = flag;
        // Here the label appears for any limit other than 99, including limits above it.
        if (maxNumber != 99 && showNumberTip) {
            numTipText.setVisibility(VISIBLE);
            numTipText.setText("限购" + maxNumber + "件");
        } else {
            numTipText.setVisibility(GONE);
        }
    }

    /**
     * Clamps number down to maxNumber and grays the plus icon when the value sits at the limit.
     */
    private void updateAddButton() {
        number = number >= maxNumber ? maxNumber : number;
        if (number == maxNumber) {
            addButton.setImageResource(R.drawable.icon_plus_gray);
        } else {
            addButton.setImageResource(R.drawable.icon_plus_normal);
        }
    }

    /**
     * Clamps number up to minNumber. plusButton is the view that carries the minus icon and
     * decrements the value.
     */
    private void updateMinusButton() {
        number = number <= minNumber ? minNumber : number;
        if (number == minNumber) {
            plusButton.setImageResource(R.drawable.icon_minus_gray);
        } else {
            plusButton.setImageResource(R.drawable.icon_minus_normal);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.plusView: {
                // The minus tap is diverted only above 1 and only when a listener exists. At 1 it
                // falls through to decreaseNumber, which leaves the value at 1.
                if (interceptAddOrSubtract && listener != null && number > 1) {
                    listener.onMinusBlocked();
                    break;
                }
                decreaseNumber();
                break;
            }
            case R.id.addView: {
                // The plus tap is diverted whatever the current number is, as long as a listener
                // exists.
                if (interceptAddOrSubtract && listener != null) {
                    listener.onAddBlocked();
                    break;
                }
                increaseNumber();
                break;
            }

            default:
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
