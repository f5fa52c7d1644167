/*
 * Dialog that lists the given strings in a RecyclerView with one index highlighted. Tapping a row
 * moves the highlight; the sure button dismisses and reports the chosen index to OnSureListener,
 * while cancel only dismisses.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.modules.coursecenter.adapter.SelectNetAdapter;
import com.example.doxue.R;

import java.util.List;

public class SelectNetDialog extends Dialog {

    private Context context;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    private List<String> list;
    /**
     * Starts as the index passed in and changes on each row tap, so sure reports the original
     * index if no row was tapped.
     */
    private int itemindex;
    private OnSureListener onSureListener;

    public SelectNetDialog(@NonNull Context context, int itemindex, List<String> list) {
        super(context, R.style.ExitLive);
        this.context = context;
        this.list = list;
        this.itemindex = itemindex;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_net);
        // Binding must come before initView, which uses recyclerView.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        SelectNetAdapter selectNetAdapter = new SelectNetAdapter(R.layout.item_select_net, list, itemindex);
        recyclerView.setAdapter(selectNetAdapter);
        selectNetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog's index and the adapter's index are both updated, and the full
                // refresh redraws the old and new rows.
                itemindex = position;
                selectNetAdapter.setItemindex(position);
                selectNetAdapter.notifyDataSetChanged();

            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                // The listener must be set before sure is tapped; it is called after the dialog is
                // dismissed.
                dismiss();
                onSureListener.sure(itemindex);
                break;

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Package-private, so implementations must live in this package.
     */
    interface OnSureListener {
        void sure(int netIndex);
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }
}
