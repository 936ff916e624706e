/*
 * Checked-change listener that gives the EditText it was built with one of two fixed input types,
 * chosen by the checked state, and then puts the cursor after the last character.
 */
package com.melrovel.ui;

import android.widget.CompoundButton;
import android.widget.EditText;

public class PasswordCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private EditText editText;

    public PasswordCheckChangeListener(EditText et){
        this.editText = et;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            editText.setInputType(0x0091);
        }else{
            editText.setInputType(0x0081);
        }
        editText.setSelection(editText.getText().length());
    }
}
