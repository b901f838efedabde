// Stand-in for com.lxj.xpopup.core.BasePopupView (XPopup library, not served): a list popup, shown
// by N() (show()). With an anchor view it opens as a drop-down at that view, else as a dialog.
package com.lxj.xpopup.core;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class BasePopupView {
    private final Context context;
    private final View atView;
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener listener;
    private final int maxWidth;

    public BasePopupView(Context context, View atView, CharSequence title, String[] data, OnSelectListener listener, int maxWidth) {
        this.context = context;
        this.atView = atView;
        this.title = title;
        this.data = data;
        this.listener = listener;
        this.maxWidth = maxWidth;
    }

    /** show(): shows the list; picking an item closes it and reports the position and text. */
    public BasePopupView N() {
        if (atView != null) {
            final ListPopupWindow popup = new ListPopupWindow(context);
            popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data));
            popup.setAnchorView(atView);
            if (maxWidth > 0) {
                popup.setWidth(maxWidth);
            }
            popup.setModal(true);
            popup.setOnItemClickListener((parent, view, position, id) -> {
                popup.dismiss();
                select(position);
            });
            popup.show();
        } else {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(data, (dialog, which) -> select(which))
                    .show();
        }
        return this;
    }

    private void select(int position) {
        if (listener != null) {
            listener.onSelect(position, data[position]);
        }
    }
}
