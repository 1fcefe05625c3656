/*
 * Collects a fixed-length numeric code: a 1×1 EditText holds the real text, and a row of disabled
 * TextView boxes only displays it. Every text change, and the keyboard's Done action, runs
 * refreshCodeInput. It copies one character into each box and enables the box for the next
 * character, then either reports inputChanged or, once every box is filled, calls inputFinish.
 * inputFinish reports the code and can hide the keyboard. A touch-down calls active, which focuses
 * the hidden field and shows the keyboard. The number of boxes comes from input_count through
 * initInputCount, which also caps the EditText's length at that count.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavel.bundlelibrary.R;

import java.util.ArrayList;
import java.util.List;

public class InputGroup extends LinearLayout {

    private int width;
    private int height;
    private int padding;
    private int background;
    private int inputColor;
    private int inputSize;
    private boolean isFinishHideKeyboard = true;

    /**
     * Boxes in display order, where list index equals character position; as views they sit one
     * child after the hidden EditText, which is added first.
     */
    private List<TextView> items = new ArrayList<>();

    private InputListener inputListener;

    private EditText input;

    public interface InputListener{

        void inputChanged(String text);

        void inputFinish(String text);

    }

    public InputGroup(Context context) {
        super(context);
        init(context, null);
    }

    public InputGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InputGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Boxes start disabled; the left margin goes only on boxes after the first, so padding is the
     * gap between boxes and not before the row.
     */
    private TextView createSubView(int i) {
        TextView textView = new TextView(getContext());
        textView.setEnabled(false);
        textView.setLines(1);
        textView.setTextColor(inputColor);
        textView.setBackgroundResource(background);
        textView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        textView.setTag(i);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputSize);

        LayoutParams lp = new LayoutParams(width, height);

        if (i > 0) {
            lp.setMargins(padding, 0, 0, 0);
        }

        textView.setLayoutParams(lp);

        return textView;
    }

    private void init(Context context, AttributeSet attrs) {

        setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // The field is kept at 1×1 px so it can take focus and keyboard input while the boxes show
        // its text.
        LayoutParams lp = new LayoutParams(1, 1);
        input.setLayoutParams(lp);
        input.setLines(1);
        input.clearFocus();


        addView(input);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputGroup);
            if (typedArray != null) {
                width = typedArray.getDimensionPixelOffset(R.styleable.InputGroup_input_width, 0);
                height = typedArray.getDimensionPixelOffset(R.styleable.InputGroup_input_height, 0);
                padding = typedArray.getDimensionPixelOffset(R.styleable.InputGroup_input_padding, 0);
                background = typedArray.getResourceId(R.styleable.InputGroup_input_background, R.drawable.selector_bg_input_code);
                int count = typedArray.getInteger(R.styleable.InputGroup_input_count, 0);
                inputColor = typedArray.getColor(R.styleable.InputGroup_input_color,Color.WHITE);
                inputSize = typedArray.getDimensionPixelSize(R.styleable.InputGroup_input_size,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));
                isFinishHideKeyboard = typedArray.getBoolean(R.styleable.InputGroup_isFinishHideKeyboard,true);

                // An attribute value of 0 is treated as unset and replaced by a dimension
                // resource; with no attrs at all, no boxes are created and width, height and
                // padding stay 0 until initInputCount is called.
                if(width == 0){
                    width = getResources().getDimensionPixelOffset(R.dimen.input_code_w);
                }

                if(height == 0){
                    height = getResources().getDimensionPixelOffset(R.dimen.input_code_h);
                }

                if(padding == 0){
                    padding = getResources().getDimensionPixelOffset(R.dimen.padding_7);
                }

                initInputCount(count);
                typedArray.recycle();
            }
        }

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit, including the one setText(null) makes in clearInputCode, rebuilds the
            // boxes from the field's text.
            @Override
            public void afterTextChanged(Editable s) {
                refreshCodeInput();
            }
        });

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done refreshes again so a complete code is reported; returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    refreshCodeInput();
                }

                return false;
            }
        });
    }

    /**
     * Runs when the text has as many characters as there are boxes; the listener gets the full
     * text before the keyboard is hidden.
     */
    private void inputFinish(){
        if(inputListener != null){
            inputListener.inputFinish(getGroupText());
        }
        if(isFinishHideKeyboard) {
            ((InputMethodManager) getContext()
                    .getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Rebuilds every box from the field's text; e.g. with 4 boxes, "12" fills boxes 0 and 1,
     * position ends at 1 then becomes 2, 3 > 4 is false, so box 2 is enabled and
     * inputChanged("12") is sent, while "1234" gives position 4, 5 > 4, so inputFinish runs.
     */
    private void refreshCodeInput() {
        // All boxes are disabled first so that only the box for the next character ends up
        // enabled.
        for (TextView textView : items) {
            textView.setEnabled(false);
            textView.setText("");
        }

        char[] chars = input.getText().toString().toCharArray();

        int position = -1;
        for (int i = 0, len = chars.length; i < len; i++) {
            int index = i;
            // The guard skips characters beyond the boxes; position still counts them.
            if (index < items.size()) {
                items.get(index).setText(String.valueOf(chars[index]));
            }
            position = index;
        }

        position += 1;
        // Empty text gives position 0 and enables box 0; with zero boxes even empty text goes to
        // inputFinish.
        if (position + 1 > items.size()) {
            inputFinish();
        } else {
            if(inputListener != null){
                inputListener.inputChanged(input.getText().toString());
            }
            items.get(position).setEnabled(true);
        }
    }

    /**
     * Enables the first empty box, or the last box when all are filled, then focuses the hidden
     * field and asks for the keyboard.
     */
    public void active() {

        TextView activeTextView = null;
        for (TextView textView : items) {
            if(TextUtils.isEmpty(textView.getText().toString())){
                activeTextView = textView;
                break;
            }
        }

        if(activeTextView == null){
            // This fallback needs at least one box; with an empty list items.get(-1) throws.
            activeTextView = items.get(items.size() - 1);
        }

        if (activeTextView != null) {
            activeTextView.setEnabled(true);
            input.requestFocus();
            InputMethodManager manager = ((InputMethodManager) activeTextView.getContext()
                    .getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.showSoftInput(input, 0);
        }

        if(inputListener != null){
            inputListener.inputChanged(input.getText().toString());
        }
    }

    /**
     * setText(null) fires the watcher, so after the clear refreshCodeInput enables box 0 and
     * reports inputChanged with an empty string.
     */
    public void clearInputCode(){
        for (TextView textView : items) {
            textView.setEnabled(false);
            textView.setText("");
        }
        input.setText(null);
    }

    public String getGroupText(){
        return input.getText().toString();
    }

    /**
     * Each call appends count more boxes to those already there, but the length filter is set to
     * the new count alone.
     */
    public void initInputCount(int count){
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        for (int i = 0; i < count; i++) {
            TextView textView = createSubView(i);
            addView(textView);
            items.add(textView);
            textView.setImeOptions(i == count - 1 ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered to this
        // view; only the press triggers active.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            active();
            return false;
        }

        return super.onTouchEvent(event);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }
}
