/*
 * A small popup lists the options for one cloze blank. Choosing an option posts a
 * ClozeOptionsUserBean on RxBus and closes the popup. The event carries the option position
 * together with i, j and pos. The (context, i, j) constructor records i and j. setData supplies
 * the options and pos, and setbg picks one of four corner backgrounds. Only the constructors that
 * take a Context inflate the layout and create the adapter; the width/height one does neither.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.modules.discovery.adapter.ClozeOptionPopupAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ClozeOptionsBean;
import com.ixneren.dxkt.modules.discovery.domain.ClozeOptionsUserBean;
import com.example.doxue.R;

import java.util.ArrayList;

/**
 * 完型填空的弹窗
 */

public class PopupWindowCloze extends PopupWindow {
    private View conentView;
    private RecyclerView recycleview;
    private ClozeOptionPopupAdapter clozeOptionPopupAdapter;
    /**
     * This same instance is handed to the adapter, so setData refills it in place instead of
     * replacing it.
     */
    private ArrayList<ClozeOptionsBean> list=new ArrayList<>();
    /**
     * Passed through unchanged into each posted event. They are set only by the (context, i, j)
     * constructor and stay 0 otherwise.
     */
    private int i,j;
    /**
     * Replaced by every setData call and also carried in the event.
     */
    private int pos;
    private RelativeLayout rlRoot;

    public PopupWindowCloze(int width, int height) {
        super(width, height);
    }


    public PopupWindowCloze(Context context, int i, int j) {
        super(context);
        this.i=i;
        this.j=j;
        initView(context);
    }

    public PopupWindowCloze(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopupWindowCloze(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent because the popup window itself hosts the view.
        conentView = inflater.inflate(R.layout.popupwindow_cloze, null);
        // 设置弹窗的View
        this.setContentView(conentView);

        // 设置弹出窗体的宽
        this.setWidth((int)context.getResources().getDimension(R.dimen.base150dp));
        // 设置弹出窗体的高
        this.setHeight((int)context.getResources().getDimension(R.dimen.base160dp));
        // Being focusable and outside-touchable, together with the background set below, lets a
        // touch outside close the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);

        this.update();

        ColorDrawable dw = new ColorDrawable(0000000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        recycleview = (RecyclerView) conentView.findViewById(R.id.recycleview);
        rlRoot =  (RelativeLayout) conentView.findViewById(R.id.rl_root);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycleview.setLayoutManager(manager);

        // The adapter shares list, so changes made in setData show after a notify.
        clozeOptionPopupAdapter = new ClozeOptionPopupAdapter(R.layout.item_cloze_options_popup,list,context);
        recycleview.setAdapter(clozeOptionPopupAdapter);

        clozeOptionPopupAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Event arguments are the tapped option position, then i, j and pos. Listeners on
            // RxBus tell blanks apart by these values.
            RxBus.getDefault().post(new ClozeOptionsUserBean(position,i,j,pos));
            // Dismissed right after posting, so each popup reports at most one choice per showing.
            dismiss();
        });



    }

    public void  setData(ArrayList<ClozeOptionsBean> list,int pos){
        this.pos=pos;
        // Clearing and refilling, rather than reassigning, keeps the adapter's reference to this
        // list valid.
        this.list.clear();
        this.list.addAll(list);
        clozeOptionPopupAdapter.notifyDataSetChanged();
    }

    /**
     * orientationLR 0 means left and any other value means right. orientationTB 0 means top and
     * any other value means bottom. For example, (1, 0) picks cloze_right_top.
     */
    public void setbg(int orientationLR, int orientationTB) {
        if (orientationLR==0){
            if (orientationTB==0){
                rlRoot .setBackgroundResource(R.drawable.cloze_left_top);

            }else {
                rlRoot .setBackgroundResource(R.drawable.cloze_left_bottom);

            }

        }else {
            if (orientationTB==0){
                rlRoot .setBackgroundResource(R.drawable.cloze_right_top);

            }else {
                rlRoot .setBackgroundResource(R.drawable.cloze_right_bottom);

            }
        }
        // Hands the current list back to the adapter after the background change.
        clozeOptionPopupAdapter.setNewData(list);

    }
}
