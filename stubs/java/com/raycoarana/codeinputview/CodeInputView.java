package com.raycoarana.codeinputview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the code input library's view: a box for a six-digit code with an error line
 * below. Once all digits are in, typed or set, it stops taking input and tells its listeners.
 */
public class CodeInputView extends LinearLayout {
    /**
     * The code length is fixed at six here and the layout attributes only reach LinearLayout,
     * while the library reads the code length and its look from them.
     */
    private static final int LENGTH = 6;

    private final EditText code;
    private final TextView error;
    private final List<OnCodeCompleteListener> listeners = new ArrayList<>();

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        code = new EditText(context);
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        code.setGravity(Gravity.CENTER);
        code.setLetterSpacing(0.5f);
        error = new TextView(context);
        error.setTextColor(Color.rgb(198, 40, 40));
        error.setGravity(Gravity.CENTER);
        addView(code);
        addView(error);
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == LENGTH && code.isEnabled()) {
                    setEditable(false);
                    for (OnCodeCompleteListener listener : listeners) {
                        listener.onCompleted(s.toString());
                    }
                }
            }
        });
    }

    public String getCode() {
        return code.getText().toString();
    }

    public void setCode(String value) {
        setEditable(true);
        code.setText(value);
    }

    public void setError(String message) {
        error.setText(message);
    }

    public void setEditable(boolean editable) {
        code.setEnabled(editable);
    }

    public void addOnCompleteListener(OnCodeCompleteListener listener) {
        listeners.add(listener);
    }
}
