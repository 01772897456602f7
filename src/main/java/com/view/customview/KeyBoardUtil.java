package com.view.customview;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The app's own on-screen keyboard: loads a keyboard xml (number_keyboard, stock_word_keyboard)
 * into a KeyboardView placed in the given container, and types into the EditText it is attached to.
 * Key codes are characters, except delete (Keyboard.KEYCODE_DELETE) and done (Keyboard.KEYCODE_DONE,
 * which hides the keyboard). The container is shown while the attached field has focus.
 */
public class KeyBoardUtil implements KeyboardView.OnKeyboardActionListener {
    /** The field being typed into, or null before attachTo. */
    public EditText mEditText;
    private final Activity activity;
    private final KeyboardView keyboardView;
    private final ViewGroup container;

    /** isNumber: a number pad (no key preview pop-ups) rather than a letter keyboard. */
    public KeyBoardUtil(Activity activity, int xmlLayoutResId, boolean isNumber, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        keyboardView = new KeyboardView(activity, null);
        keyboardView.setKeyboard(new Keyboard(activity, xmlLayoutResId));
        keyboardView.setPreviewEnabled(!isNumber);
        keyboardView.setOnKeyboardActionListener(this);
        if (container != null) {
            container.addView(keyboardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.setVisibility(View.GONE);
        }
    }

    /** Types into editText from now on, instead of the system keyboard, and shows this keyboard. */
    public void attachTo(EditText editText) {
        mEditText = editText;
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (v != mEditText) return;
            if (hasFocus) show();
            else hide();
        });
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        show();
    }

    public void show() {
        if (container != null) container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (container != null) container.setVisibility(View.GONE);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (mEditText == null) return;
        Editable text = mEditText.getText();
        int start = Math.max(0, mEditText.getSelectionStart());
        int end = Math.max(0, mEditText.getSelectionEnd());
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (start != end) text.delete(Math.min(start, end), Math.max(start, end));
            else if (start > 0) text.delete(start - 1, start);
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            hide();
            mEditText.clearFocus();
        } else {
            text.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
