/*
 * A full-width popup offers a collection entry and a share entry. Each tap is forwarded to the
 * OnClickItemListener set through setOnClickItemListener. The click lambdas read the listener
 * field at tap time, so it can be set after construction but must be set before the first tap. The
 * popup does not dismiss itself on these taps.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.doxue.R;

/**
 * 试题上方收藏和分享的弹窗

 */

public class PopupWindowQuestionMenu extends PopupWindow {
    private View conentView;


    public PopupWindowQuestionMenu(Context context) {
        super(context);
        initView(context);

    }

    public PopupWindowQuestionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopupWindowQuestionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Unlike the Context constructors, this one skips initView, so no layout or click handlers are
     * set up.
     */
    public PopupWindowQuestionMenu(int width, int height) {
        super(width, height);
    }


    private void initView( Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_question_menu, null);
        // 设置弹窗的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, with the background below, lets a touch outside close
        // the menu.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        LinearLayout llCollection = (LinearLayout) conentView
                .findViewById(R.id.ll_collection);
        LinearLayout llShare = (LinearLayout) conentView
                .findViewById(R.id.ll_share);


        // Both handlers only forward to the listener. Closing the popup after a tap is left to the
        // listener.
        llCollection.setOnClickListener(v -> {
            listener.setOnCollectionListener();
        });
        llShare.setOnClickListener(v -> {
            listener.setOnShareListener();
        });



    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnClickItemListener {
        void setOnCollectionListener();
        void setOnShareListener();
    }

    /**
     * Holds one listener; a later setOnClickItemListener call replaces the earlier one.
     */
    private OnClickItemListener listener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener ){
        listener=onClickItemListener;
    }

}
