/*
 * Shows a popup menu for the home top-right corner with two items. Each tap closes the popup first
 * and then calls the registered listener, if one is set, so the activity decides what scanning or
 * feedback does.
 */
package com.ixneren.dxkt.modules.home.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.doxue.R;

/**
 * 首页右上角菜单：扫一扫、意见反馈
 */
public class TopRightMenu extends PopupWindow {
    private OnMenuItemClickListener listener;

    public TopRightMenu(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_top_right_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A popup needs some background for outside taps to dismiss it; a transparent colour keeps
        // the layout's own look.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.tv_menu_zing).setOnClickListener(v -> {
            dismiss();
            // The listener is optional; without one, a tap only dismisses the menu.
            if (listener != null) {
                listener.onZingItemClick();
            }
        });
        view.findViewById(R.id.tv_menu_feedback).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onBeedbackItemClick();
            }
        });
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClickListener {
        void onZingItemClick();

        void onBeedbackItemClick();
    }
}
