/* Stand-in for XPopup (com.lxj.xpopup, not served by any registry here): a popup laid over the activity's window, a
 * dimmed shade that dismisses it when touched, and the content inflated from getImplLayoutId() before onCreate(). */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    protected final FrameLayout content;

    public BasePopupView(Context context) {
        super(context);
        content = new FrameLayout(context);
        content.setClickable(true);
        setOnClickListener(v -> dismiss());
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    /** Where the content sits in the shade. */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    public BasePopupView show() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), content, true);
        }
        addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getContentGravity()));
        onCreate();
        setBackgroundColor(Boolean.TRUE.equals(popupInfo.hasStatusBarShadow) ? Color.argb(0x7f, 0, 0, 0) : Color.argb(0x40, 0, 0, 0));
        ViewGroup decor = (ViewGroup) activity(getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
