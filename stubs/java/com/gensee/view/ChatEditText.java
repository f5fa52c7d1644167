// Stand-in for the Gensee SDK's ChatEditText (not served): a plain EditText; the rich text is the
// plain text, and an expression is inserted as its name.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {
    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getChatText() {
        return getText().toString();
    }

    public String getRichText() {
        return getText().toString();
    }

    public void insertAvatar(String name, int start) {
        getText().insert(Math.max(getSelectionStart(), 0), name);
    }
}
