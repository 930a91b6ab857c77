/* Stand-in for XPopup (com.lxj.xpopup, not served by any registry here): the side a drawer popup comes in from. */
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Right
}
