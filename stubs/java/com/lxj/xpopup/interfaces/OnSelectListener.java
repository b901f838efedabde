// Stand-in for com.lxj.xpopup.interfaces.OnSelectListener (XPopup library, not served). The app
// overrides the callback under its real name onSelect in some places and under the shrunk name a
// in others; the popup calls onSelect, which by default hands on to a.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    default void onSelect(int position, String text) {
        a(position, text);
    }

    default void a(int position, String text) {
    }
}
