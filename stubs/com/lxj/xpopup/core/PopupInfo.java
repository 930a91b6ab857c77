/* Stand-in for XPopup (com.lxj.xpopup, not served by any registry here): the settings a popup is shown with. */
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public PopupPosition popupPosition = null;
    public Boolean isDestroyOnDismiss = false;
    public Boolean hasStatusBarShadow = false;
}
