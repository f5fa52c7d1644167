/*
 * Shows one section of an exam paper list as a vertical list and opens a paper for answering when
 * a row is tapped. The section index arrives as the "data" argument, and the paper list itself is
 * read from the hosting ExaminationPaperActivity, so this fragment works only inside that
 * activity. Views are bound in onCreateView, and the list is set up in onActivityCreated, once
 * both the views and the host activity are available.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.modules.discovery.adapter.SelectExamPaperAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ExamPaperListBean;
import com.example.doxue.R;

public class SelectExamPaperFragment extends BaseFragment {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private SelectExamPaperAdapter paperAdapter;
    /**
     * Index of the section within the host's paper list, read from the "data" argument. Row
     * positions are looked up inside this section's items.
     */
    private int data;
    private ExamPaperListBean examPaperListBean;
    private View rootView;

    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select_exampaper, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        data = getArguments().getInt("data");
        examPaperListBean = ((ExaminationPaperActivity) getActivity()).getExamPaperListBean();
        initView();
    }

    private void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(manager);
        recycleview.setAdapter(paperAdapter);
        paperAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), DoProblemsActivity.class);
                // The tapped position indexes the items of section data. For example, data 1 and
                // position 2 sends the id of the third item in the second section.
                // DoProblemsActivity receives it as "id" with type 0.
                intent.putExtra("id", examPaperListBean.getData().get(data).getItems().get(position).get_id().get$id());
                intent.putExtra("type",0);
                startActivity(intent);
            }
        });
    }
}
