package com.melrovel.coffee.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.melrovel.coffee.R;
import com.melrovel.fu.activity.redpacket.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The text a coffee design takes: the input page the design editor adds lets in only
 * English letters and spaces, ten at most, and hands the trimmed text to the editor on confirm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoffeeInputTextTest {

    private InputTextFragment input;
    private EditText field;
    private String confirmed;

    @Before
    public void setUp() {
        FragmentActivity editor = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        input = InputTextFragment.newInstance();
        input.confirmClickListener = new InputTextFragment.OnConfirmClickListener() {
            @Override
            public void onConfirm(String text, String fontName) {
                confirmed = text;
            }

            @Override
            public void onFontUnavailable() {
            }
        };
        editor.getSupportFragmentManager().beginTransaction().add(android.R.id.content, input).commitNow();
        field = input.getView().findViewById(R.id.et_inputContent);
    }

    @Test
    public void onlyLettersAndSpacesAreTaken() {
        field.append("Hi ");
        field.append("Bo1");
        assertEquals("Hi ", field.getText().toString());
        assertEquals("系统当前仅支持输入英文字母和空格", Screens.toast());
    }

    @Test
    public void tenCharactersAtMost() {
        field.append("abcdefghij");
        ShadowToast.reset();
        field.append("k");
        assertEquals("abcdefghij", field.getText().toString());
        assertEquals("系统当前仅支持输入10个以内的英文字母或空格", Screens.toast());
        // Pasted past the limit whole, the text is cut back to ten.
        field.setText("abcdefgh");
        field.append("xyz");
        assertEquals(10, field.getText().length());
    }

    @Test
    public void confirmHandsOverTheTrimmedText() throws InterruptedException {
        field.append(" Latte ");
        Thread.sleep(1000); // a tap within the debounce interval of an earlier one is dropped
        input.getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("Latte", confirmed);
    }
}
