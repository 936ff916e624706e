/*
 * Keeps up to 11 characters grouped 3-4-4 with spaces at indexes 3 and 8, for example 138 1234
 * 5678. Every constructor adds one TextWatcher. Its beforeTextChanged notes whether a single space
 * is being removed, its onTextChanged reformats the text, and its afterTextChanged tells the
 * OnEditCompleteListener whether exactly 11 non-space characters remain.
 */
package com.melrovel.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class PhoneEditText  extends BYDeleteableEditText{

    private boolean spaceDeleted = false;
    private TextWatcher textWatcher;
    public PhoneEditText(Context context) {
        super(context);
        addFormatWatcher();
    }

    public String getTrimedText(){
        return getText().toString().replaceAll(" ", "");
    }

    private OnEditCompleteListener editCompleteListener;

    public void setOnEditCompleteListener(OnEditCompleteListener l){
        editCompleteListener = l;
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addFormatWatcher();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFormatWatcher();
    }

    private void addFormatWatcher(){
        textWatcher = new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                if(editCompleteListener != null){
                    editCompleteListener.onEditComplete(s != null && s.toString().replaceAll(" ", "").length() == 11);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Sets the flag only when the text shrinks and the removed range is exactly one
                // space.
                if(after < count && " ".equals(s.subSequence(start, start + count).toString())){
                    spaceDeleted = true;
                }else
                    spaceDeleted = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Removed while it edits the text, so its own deletes and inserts do not re-enter
                // this method; it is added again at the end.
                removeTextChangedListener(textWatcher);

                Editable editableText = getText();

                // 删除的是空格时，连同前一个字符一起删除
                if(spaceDeleted && start -1 >= 0){
                    // Example: backspacing the space in 138 1 leaves 1381, and this delete turns
                    // it into 131.
                    editableText.delete(start-1, start);
                }

                removeSpaces(editableText);

                if(getTrimedText().length() > 11){
                    // setText installs new content, so the Editable is fetched again before the
                    // spaces are inserted, and the cursor moves to the end.
                    setText(getTrimedText().subSequence(0, 11));
                    editableText = getText();
                    setSelection(editableText.length());
                }

                insertSpace(editableText, 3);
                insertSpace(editableText, 8);

                addTextChangedListener(textWatcher);
            }

        };
        addTextChangedListener(textWatcher);
    }

    private void removeSpaces(Editable text){

        // Spaces at indexes 3 and 8 are kept. After each delete, i steps back so the character
        // that shifts into that index is checked.
        for(int i=0;i < text.length();i++){
            if(i == 3 || i == 8)
                continue;
            if(text.charAt(i) == ' '){
                text.delete(i, i+1);
                i--;
            }
        }
    }

    /**
     * 在指定位置插入空格，插入了返回true
     */
    private boolean insertSpace(Editable text, int position){
        // Text no longer than position gets no space here, so a space never trails the last
        // character.
        if(text.length() <= position)
            return false;
        if(' ' != text.charAt(position)){
            text.insert(position, " ");
            return true;
        }
        return false;
    }


}
