/*
 * Bottom popup for choosing an invoice type, personal or company, with a company-title field shown
 * only when company is chosen. The two check boxes are kept opposite by paired listeners guarded
 * by the isChangedByOther flag, so a change to one box sets the other without the listeners
 * bouncing back and forth. The back and confirm buttons report to the click listener passed in.
 * Callers read the public check boxes, the edit text and backCode to learn the result.
 */
package com.melrovel.fu.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYInvoice;

public class BYEditInvoiceDialog extends PopupWindow {
    private Button confirmBtn;
    private ImageButton backBtn;
    public EditText companyTitleEt;
    public CheckBox personalCheckBox;
    public CheckBox companyCheckBox;
    private LinearLayout companyTitleContainer;
    private View mView;
    private Context ct;
    public boolean isChangedByOther;
    /**
     * Stays -1 unless solveIntentData finds no invoice, in which case it becomes FIRST_BACK.
     */
    public int backCode = -1;
    public final static int FIRST_BACK = 1;
    public boolean isFisishNormal = false;
    /**
     * initWegit must run before the click listeners are attached and before solveIntentData, since
     * both use the views it looks up.
     */
    public BYEditInvoiceDialog(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        ct=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.activity_invoice_edit, null);
        initWegit();
        backBtn.setOnClickListener(itemsOnClick);
        confirmBtn.setOnClickListener(itemsOnClick);
        solveIntentData();
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so that the title field inside the popup can take keyboard input.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.main_background_color_f5f5f5));
        setBackgroundDrawable(dw);
        // Returning true marks each touch that reaches the root view as handled.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mView.getHeight();
                final int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                    }
                }
                return true;
            }
        });
    }

    private void initWegit(){
        backBtn=(ImageButton)mView.findViewById(R.id.ib_shutdown);
        personalCheckBox=(CheckBox)mView.findViewById(R.id.cb_personal);
        companyCheckBox=(CheckBox)mView.findViewById(R.id.cb_company);
        companyTitleContainer=(LinearLayout)mView.findViewById(R.id.ll_company_title);
        companyTitleEt=(EditText)mView.findViewById(R.id.et_company_title);
        confirmBtn=(Button)mView.findViewById(R.id.bt_confirm);
        //设置listener
        personalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(!isChangedByOther) {
                    isChangedByOther = true;
                    companyCheckBox.setChecked(!b);
                    companyTitleContainer.setVisibility(companyCheckBox.isChecked() ? View.VISIBLE : View.GONE);
                    isChangedByOther =false;
                }
            }
        });


        // Mirror of the personal listener. Trace: the user checks company (b true), the title row
        // becomes visible and personal is unchecked, which re-enters the personal listener only to
        // find the flag set. The flag is public, so outside code that leaves it true stops this
        // syncing.
        companyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(!isChangedByOther) {
                    isChangedByOther = true;
                    companyTitleContainer.setVisibility(b ? View.VISIBLE : View.GONE);
                    personalCheckBox.setChecked(!b);
                    isChangedByOther =false;
                }
            }
        });



        // After requesting focus and asking for the soft keyboard, returning false lets the
        // EditText still process the touch, for example to place the cursor.
        companyTitleEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                companyTitleEt.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager)ct.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(companyTitleEt, 0);
                return false;
            }
        });
        companyTitleEt.setLines(2);
    }

    /**
     * Sets the starting state: an invoice of type 1 checks company and fills in its name, and when
     * there is no invoice backCode is set to FIRST_BACK.
     */
    private void solveIntentData(){
        // 设置初始数据
        BYInvoice mBYInvoice = null;
        if (null != mBYInvoice) {
            if (mBYInvoice.getInvoiceTypeId() == 1) {
                companyCheckBox.setChecked(true);
                companyTitleEt.setText(mBYInvoice.getCompanyName());
            }
        } else {
            backCode = FIRST_BACK;
        }
    }

    /**
     * Checking personal runs its listener, which unchecks company and hides the title row; if
     * personal is already checked, setChecked notifies nothing, so only the text is cleared.
     */
    public void reset(){
        personalCheckBox.setChecked(true);
        companyTitleEt.setText("");
    }
}
