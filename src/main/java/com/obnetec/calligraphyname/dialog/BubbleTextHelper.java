/*
 * Shows a full-screen translucent dialog for editing the text of a BubbleTextView, with a live
 * counter of how many length units remain out of 33. The caller loads a bubble and sets an
 * OnTextSetListener, then shows the dialog. Showing it opens the soft keyboard after a short
 * delay, and dismissing it hides the keyboard again. Tapping the done button or pressing the
 * keyboard's Done action both run submit. submit refuses to close while the counter is negative;
 * otherwise it passes the bubble and its new text to the listener.
 */
package com.obnetec.calligraphyname.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnetec.calligraphyname.R;
import com.obnetec.calligraphyname.util.BitmapHelper;
import com.obnetec.calligraphyname.view.BubbleTextView;

public class BubbleTextHelper extends Dialog {
    public EditText inputField;
    public TextView doneButton;
    public BubbleTextView bubble;
    public Context context;
    public OnTextSetListener listener;
    public TextView countView;

    public BubbleTextHelper(Context context) {
        // initViews runs inside the constructor, so every view field is already set before show,
        // dismiss or loadBubble can be called.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The keyboard is hidden through the input field's window token after the dialog itself is
        // dismissed.
        InputMethodManager imm =
                (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    @Override
    public void show() {
        super.show();
        // A Handler made this way uses the calling thread's Looper, so show has to be called on a
        // thread that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new ShowKeyboardTask(), 500);
    }

    public class ShowKeyboardTask implements Runnable {

        @Override
        public void run() {
            // A dialog closed in the meantime leaves the keyboard as it is.
            if (!isShowing()) {
                return;
            }
            InputMethodManager imm =
                    (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput switches the keyboard's current state instead of forcing it open.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void loadBubble(BubbleTextView bubble) {
        // The bubble is kept so that submit can hand it back to the listener; submitting before
        // any loadBubble call passes a null bubble.
        this.bubble = bubble;
        // The bubble's default text is shown as an empty input
        if ("Alex Example".equals(bubble.getmStr())) {
            inputField.setText("");
        } else {
            inputField.setText(bubble.getmStr());
            // Places the cursor after the loaded text.
            inputField.setSelection(bubble.getmStr().length());
        }
    }

    public final void initViews() {
        setContentView(R.layout.view_input_dialog);
        doneButton = findViewById(R.id.tv_action_done);
        inputField = findViewById(R.id.et_bubble_input);
        countView = findViewById(R.id.tv_show_count);
        // The watcher rewrites countView on every edit, and submit later reads that text back.
        inputField.addTextChangedListener(new TextCountWatcher());
        inputField.setOnEditorActionListener(new EditorActionListener());

        doneButton.setOnClickListener(new ConfirmClickListener());
    }

    public void setConfirmListener(OnTextSetListener listener) {
        this.listener = listener;
    }

    public final void submit() {
        // The remaining count comes from the counter's text, so it reflects the last onTextChanged
        // call.
        int remainCount = Integer.valueOf(countView.getText().toString());
        if (remainCount < 0) {
            Toast.makeText(context, context.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog and keyboard close before the listener runs; with no listener set, the typed
        // text is dropped.
        dismiss();
        if (listener != null) {
            String str;
            // Empty input is passed on as an empty string.
            if (TextUtils.isEmpty(inputField.getText())) {
                str = "";
            } else {
                str = inputField.getText().toString();
            }
            listener.onTextSet(bubble, str);
        }
    }

    public class ConfirmClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
        @Override
        public void onClick(View v) {
            submit();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            submit();
        }
    }

    public class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    submit();
                    return true;
            }
            // Any other action returns false, so the framework handles it as usual.
            return false;
        }
    }

    public interface OnTextSetListener {
        void onTextSet(View view, String text);
    }

    public class TextCountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: a length of 40 shows -7 in red and blocks submit, while a length of 33
            // shows 0 in grey and is accepted.
            long realCount = BitmapHelper.getTextLength(s);
            long currentCount = 33 - realCount;
            countView.setText(String.valueOf(currentCount));
            if (realCount > 33) {
                countView.setTextColor(context.getResources().getColor(R.color.red_e73a3d));
            } else {
                countView.setTextColor(context.getResources().getColor(R.color.grey_8b8b8b));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
