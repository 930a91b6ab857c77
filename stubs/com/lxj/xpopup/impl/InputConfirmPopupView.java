/* Stand-in for XPopup (com.lxj.xpopup, not served by any registry here): a centred card with a title, a line of text,
 * an input field and cancel/confirm buttons; confirm hands the input to the listener and closes the popup. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends BasePopupView {
    private final TextView titleView;
    private final TextView contentView;
    private final EditText editText;
    private final Button cancelButton;
    private final Button confirmButton;
    private OnInputConfirmListener listener;

    public InputConfirmPopupView(Context context) {
        super(context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(0xffffffff);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        card.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        contentView = new TextView(context);
        editText = new EditText(context);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        card.addView(titleView);
        card.addView(contentView);
        card.addView(editText);
        card.addView(buttons);
        content.addView(card, new LayoutParams((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), LayoutParams.WRAP_CONTENT));
        cancelButton.setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(editText.getText().toString());
            }
            dismiss();
        });
    }

    public void setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        // An empty title or content still keeps its row in this stub, while XPopup hides that view
        // when its text is empty.
        titleView.setText(title);
        contentView.setText(content);
        editText.setHint(hint);
    }

    public void setListener(OnInputConfirmListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getConfirmTextView() {
        return confirmButton;
    }
}
