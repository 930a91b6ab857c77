/* Stand-in for XPopup (com.lxj.xpopup, not served by any registry here): the builder that sets a popup's PopupInfo and
 * hands the popup back ready to show. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public final class XPopup {
    private XPopup() {
    }

    public static final class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The flag is stored, but nothing in this stub reads it; in XPopup it makes the popup
         * release itself after it is dismissed.
         */
        public Builder isDestroyOnDismiss(boolean destroy) {
            popupInfo.isDestroyOnDismiss = destroy;
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            popupInfo.popupPosition = position;
            return this;
        }

        public Builder hasStatusBarShadow(boolean shadow) {
            popupInfo.hasStatusBarShadow = shadow;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence hint, OnInputConfirmListener listener) {
            InputConfirmPopupView popupView = new InputConfirmPopupView(context);
            popupView.setTitleContent(title, content, hint);
            popupView.setListener(listener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
