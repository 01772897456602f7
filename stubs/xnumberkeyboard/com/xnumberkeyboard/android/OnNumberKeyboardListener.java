// Stand-in for XNumberKeyboard (com.xnumberkeyboard.android.OnNumberKeyboardListener): a key press.
// number is the digit for digit keys, -12 for delete and -11 for the blank key; text is the key's text.
package com.xnumberkeyboard.android;

public interface OnNumberKeyboardListener {
    void onNumberKey(int number, String text);
}
