// Stand-in for com.lxj.xpopup.XPopup (XPopup library, not served): the popup builder, under the
// shrunk member names the app calls. The list popups show their items and report the choice.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private View atView;
        private int maxWidth;

        public Builder(Context context) {
            this.context = context;
        }

        /** animationDuration: this stand-in does not animate. */
        public Builder a(int animationDuration) {
            return this;
        }

        /** atView: the view an attach list opens at. */
        public Builder g(View view) {
            this.atView = view;
            return this;
        }

        /** hasShadowBg: no effect here. */
        public Builder h(Boolean hasShadowBg) {
            return this;
        }

        /** isDestroyOnDismiss: a popup here is always new, so no effect. */
        public Builder i(boolean destroyOnDismiss) {
            return this;
        }

        /** isViewMode: no effect here. */
        public Builder j(Boolean viewMode) {
            return this;
        }

        /** isDarkTheme: no effect here. */
        public Builder k(boolean darkTheme) {
            return this;
        }

        /** maxWidth in pixels of an attach list. */
        public Builder l(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /** maxHeight: no effect here. */
        public Builder m(int maxHeight) {
            return this;
        }

        /** asAttachList: a list opened at the atView; icons and custom layouts are not used. */
        public BasePopupView b(String[] data, int[] iconIds, OnSelectListener listener, int contentLayoutId, int itemLayoutId) {
            return new BasePopupView(context, atView, null, data, listener, maxWidth);
        }

        /** asCenterList: a list in a dialog with the given title. */
        public BasePopupView d(CharSequence title, String[] data, OnSelectListener listener) {
            return new BasePopupView(context, null, title, data, listener, maxWidth);
        }
    }
}
