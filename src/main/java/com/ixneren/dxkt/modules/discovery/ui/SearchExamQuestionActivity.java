/*
 * Runs a question search screen: on start it initializes the LaTeX renderer, wires the search box
 * and result list, and fetches hot search terms into colored tags. A keyword comes from the
 * keyboard action or a tapped tag and goes to search(), which fills the shared list and the
 * adapter and writes a highlighted summary line. Tapping a result hands the whole list, type 2 and
 * the tapped position to SearchResultActivity. Every network subscription goes into one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.view.FlowLayout;
import com.ixneren.dxkt.modules.discovery.adapter.SearchQuestionResultAdapter;
import com.ixneren.dxkt.modules.discovery.domain.HotSearchBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionSearchResultBean.DataBean;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.scilab.forge.jlatexmath.core.AjLatexMath;

public class SearchExamQuestionActivity extends BaseActivity {

    @BindView(R.id.tagflowlayout)
    FlowLayout tagflowlayout;
    @BindView(R.id.et_search_center)
    EditText etSearchCenter;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.tv_result_line)
    TextView tvresultLine;
    private Context context;
    private SearchQuestionResultAdapter searchResultAdapter;
    /**
     * Text colors for hot tags, picked by tag index modulo 6, so this array and colorFlowBg must
     * both keep six entries.
     */
    private String[] colorFlow = {"#1cb877", "#fe893c", "#1ccdab", "#fc4b43","#9c6fed","#febe23"};
    /**
     * The same hues as colorFlow, each with an added alpha byte so the tag background is a
     * translucent tint of its text color.
     */
    private String[] colorFlowBg = {"#4c1cb877", "#4cfe893c", "#4c1ccdab", "#4cfc4b43","#4c9c6fed","#4cfebe23"};
    /**
     * The single result list, shared by the adapter and the intent extra; search() clears and
     * refills it in place.
     */
    private ArrayList<DataBean> list = new ArrayList<DataBean>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_exam_question);
        context = this;
        ButterKnife.bind(this);
        // The LaTeX renderer is initialized and colored before initView() creates the adapter that
        // shows the results.
        AjLatexMath.init(this);
        int lineColor = ContextCompat.getColor(context,R.color.color_33);
        AjLatexMath.setColor(lineColor);
        initView();
        getHotSearch();

    }


    private void initView() {

        etSearchCenter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Fires on the IME send action, when event is null, or on an Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
//                    搜索关键字
                    switch (event == null ? MotionEvent.ACTION_UP : event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            String s = v.getText().toString();
                            if (!TextUtils.isEmpty(s)) {
                                SystemUtils.closeSoftInput(SearchExamQuestionActivity.this);
                                search(s);
                            }
                            break;
                    }
                    flag = true;
                }
                return flag;
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        recycleview.setLayoutManager(manager);

        searchResultAdapter = new SearchQuestionResultAdapter(R.layout.item_search_result, list, context);

        recycleview.setAdapter(searchResultAdapter);

        searchResultAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(context, SearchResultActivity.class);
            // The full list goes as a Serializable extra; type 2 makes SearchResultActivity build
            // pages from it, and position selects the starting page.
            intent.putExtra("data",list);
            intent.putExtra("type",2);
            intent.putExtra("position",position);
            startActivity(intent);
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_delete})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                etSearchCenter.setText("");
                break;
            case R.id.tv_cancel:
//                return from search Activity
                SystemUtils.closeSoftInput(this);
                finish();
                break;
        }

    }

    /**
     * 搜索
     *
     * @param s 搜索关键字
     */
    public void search(final String s) {
        // The returned uid is not used in the request below.
        SharedPreferenceUtil.getInstance().getUser().getUidString();
        // The adapter gets the keyword before the request completes.
        searchResultAdapter.setkeyWord(s);
        disposables.add(RetrofitSingleton.getInstance().getsApiService().getSearch(s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(questionSearchResultBean -> {
                    if (questionSearchResultBean.getState() == 1) {
                        // On success, old results are always cleared, so a null data field leaves
                        // an empty list.
                        list.clear();
                        if (questionSearchResultBean.getData() == null) {
                            ToastUtil.showShort("沒有搜到数据");
                        } else {
                            list.addAll(questionSearchResultBean.getData());
                        }
                        searchResultAdapter.setNewData(list);
                        // The summary shows the keyword and how many results came back.
                        SpannableString str = new SpannableString("搜索“" + s + "”,显示前" + list.size() + "个结果");
                        // The span starts at 3, the length of the prefix before the keyword, so
                        // only the keyword is colored; for "abc" it covers indices 3 to 6.
                        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme)), 3, s.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvSearchResult.setText(str);
                        tvresultLine.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showShort(questionSearchResultBean.getMsg());
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * 获得热搜
     */
    public void getHotSearch() {
        disposables.add(RetrofitSingleton.getInstance().getsApiService().getHotSearch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hotSearchBean -> {
                    // Adds one tag view to the flow layout for each hot term, in server order.
                    for (int i = 0; i < hotSearchBean.getData().size(); i++) {
                        final TextView tv = new TextView(context);
                        tv.setText(hotSearchBean.getData().get(i));
                        tv.setTextSize(12);
                        final int finalI = i;
                        // A tap fills the box with the term, puts the cursor at its end and
                        // searches it, just as a typed keyword would.
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SystemUtils.closeSoftInput(SearchExamQuestionActivity.this);
                                etSearchCenter.setText(hotSearchBean.getData().get(finalI));
                                etSearchCenter.setSelection(hotSearchBean.getData().get(finalI).length());
                                search(hotSearchBean.getData().get(finalI));
                            }
                        });
                        tv.setBackgroundResource(R.drawable.hot_search_flowlayout_tag_bg);
                        // Colors cycle every six tags; tag 7 uses index 1.
                        tv.setTextColor(Color.parseColor(colorFlow[i%6]));
                        // mutate() gives this tag its own drawable, so setting its color does not
                        // change other tags that share the background resource.
                        GradientDrawable drawable = (GradientDrawable) tv.getBackground().mutate();
                        drawable.setColor(Color.parseColor(colorFlowBg[i%6]));
                        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A 15 dp left and bottom margin spaces the tags horizontally and between
                        // rows.
                        params.setMargins(DensityUtil.dip2px(context, 15), 0, 0, DensityUtil.dip2px(context, 15));
                        tagflowlayout.addView(tv, params);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        // Clearing before super drops pending requests, so no callback touches views after the
        // activity is destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
