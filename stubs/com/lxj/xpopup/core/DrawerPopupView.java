/* Stand-in for XPopup (com.lxj.xpopup, not served by any registry here): a popup that fills the height of the window
 * on the side that popupInfo.popupPosition names (the left one unless it names the right). */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getContentGravity() {
        return popupInfo.popupPosition == PopupPosition.Right ? Gravity.END : Gravity.START;
    }

    @Override
    public BasePopupView show() {
        super.show();
        content.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        return this;
    }
}
