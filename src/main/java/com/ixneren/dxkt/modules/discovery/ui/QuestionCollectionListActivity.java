/*
 * Shows the user's favourited questions for one subject as swipeable pages, one fragment per
 * question, and lets the user remove the current one from favourites. getData fetches the
 * favourites a page at a time. It appends the entries to list and a matching fragment to
 * mListfrsgment, so the two lists stay index-aligned. The page-change listener calls getData again
 * as the user nears the end. cancelCollection relies on that alignment to find the entry and
 * fragment for the current page, and its removals shift later entries forward, which getData's
 * offset handling takes into account. isLoading and isLoaded allow only one request at a time, and
 * none after an empty page.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.discovery.adapter.QuestionFragmentAdapter;
import com.ixneren.dxkt.modules.discovery.domain.CollectionLiseBean;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 收藏的题目列表
 */
public class QuestionCollectionListActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private QuestionFragmentAdapter examPaperFragmentAdapter;
    private Context context;
    private String subject_id;
    /**
     * Fragments in the same order as list: entry i of list is shown by fragment i, which both the
     * page listener and cancelCollection depend on.
     */
    ArrayList<Fragment> mListfrsgment = new ArrayList<Fragment>();
    private ArrayList<CollectionLiseBean.DataBean> list = new ArrayList<CollectionLiseBean.DataBean>();
    /**
     * Set once a page comes back empty after trimming; from then on getData makes no more requests
     * for the life of this screen.
     */
    private boolean isLoaded = false;
    /**
     * True while a request is outstanding; cleared on both success and error, so a later page
     * change can retry after a failure.
     */
    private boolean isLoading = false;
    /**
     * Holds the list and removal requests so onDestroy can drop their callbacks.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_collection_list);
        ButterKnife.bind(this);
        context = this;
        // Subject whose favourites are listed; passed unchanged to getFavoriteList on every page
        // request.
        subject_id = getIntent().getStringExtra("subject_id");
        initView();
        getData();
    }

    private void initView() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fetches more when the second-to-last loaded page is selected, e.g. with 10
                // entries held, reaching page index 8; getData ignores the call if a request is
                // running or the end was reached.
                if (position == list.size() - 2) {
                    getData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //初始化适配器
        examPaperFragmentAdapter = new QuestionFragmentAdapter(getSupportFragmentManager(), mListfrsgment);
        viewpager.setAdapter(examPaperFragmentAdapter);
        // Keeps up to five pages on each side of the current one attached instead of recreating
        // them while swiping.
        viewpager.setOffscreenPageLimit(5);
    }


    private void getData() {
        if (!isLoaded && !isLoading) {
            isLoading = true;
            int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
            // Asks for the page that holds the first favourite not loaded yet, as removals move
            // later ones up, and drops the ones already loaded from its start.
            int loaded = list.size() % Constants.EACH_PAGE_REQUEST_NUMBER;
            // Page numbers are 1-based: with a page size of 10 and 13 entries held after a
            // removal, page 13 / 10 + 1 = 2 is requested and loaded is 3, so its first three items
            // are dropped as duplicates.
            disposables.add(RetrofitSingleton.getInstance().getsApiService().getFavoriteList(uid, subject_id, list.size() / Constants.EACH_PAGE_REQUEST_NUMBER + 1, Constants.EACH_PAGE_REQUEST_NUMBER)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(collectionLiseBean -> {
                        isLoading = false;
                        if (collectionLiseBean.getData() != null) {
                            // Trimming happens before the emptiness check, so a page whose items
                            // were all already held counts as the end of the list.
                            collectionLiseBean.getData().subList(0, Math.min(loaded, collectionLiseBean.getData().size())).clear();
                        }
                        if (collectionLiseBean.getData() == null || collectionLiseBean.getData().size() == 0) {
                            isLoaded = true;

                        } else {
                            list.addAll(collectionLiseBean.getData());
                            // Fragments are built only from the newly kept items, matching exactly
                            // what was just appended to list.
                            notifyFragment(collectionLiseBean);
                        }
                    }, throwable -> isLoading = false));
        }
    }

    /**
     * Builds one fragment per entry, chosen by the question_type text: 单选题 gets
     * QuestionSingleChoiceFragment, 主观题 gets QusetionSubjectiveFragment, and any other value,
     * including null, gets QuestionClozeReadFragment. Each receives the question id under
     * "question_id", which QuestionSingleChoiceFragment reads in onCreate.
     */
    private void notifyFragment(CollectionLiseBean errorLiseBean) {
        for (int i = 0; i < errorLiseBean.getData().size(); i++) {

            if ("单选题".equals(errorLiseBean.getData().get(i).getQuestion_type())) {
                QuestionSingleChoiceFragment questionSingleChoiceFragment = new QuestionSingleChoiceFragment();
                Bundle bundle = new Bundle();
                bundle.putString("question_id", errorLiseBean.getData().get(i).getQuestion_id());
                questionSingleChoiceFragment.setArguments(bundle);
                mListfrsgment.add(questionSingleChoiceFragment);

            } else if ("主观题".equals(errorLiseBean.getData().get(i).getQuestion_type())) {
                QusetionSubjectiveFragment qusetionSubjectiveFragment = new QusetionSubjectiveFragment();
                Bundle bundle = new Bundle();
                bundle.putString("question_id", errorLiseBean.getData().get(i).getQuestion_id());
                qusetionSubjectiveFragment.setArguments(bundle);
                mListfrsgment.add(qusetionSubjectiveFragment);
            } else {
                QuestionClozeReadFragment questionClozeReadFragment = new QuestionClozeReadFragment();
                Bundle bundle = new Bundle();
                bundle.putString("question_id", errorLiseBean.getData().get(i).getQuestion_id());
                questionClozeReadFragment.setArguments(bundle);
                mListfrsgment.add(questionClozeReadFragment);
            }
        }

        // Tells the pager about the appended fragments so the new pages can be swiped to.
        examPaperFragmentAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.back, R.id.tv_del})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_del:
                cancelCollection();
                break;
        }
    }

    public void cancelCollection() {

        // Nothing to remove before any entry has loaded, which also keeps list.get from running on
        // an empty list.
        if (list.isEmpty()) {
            return;
        }
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        int currentItem = viewpager.getCurrentItem();
        // The entry and fragment are captured before the request, so the later removal targets
        // this page even if the user has swiped on by the time the response arrives.
        CollectionLiseBean.DataBean item = list.get(currentItem);
        Fragment fragment = mListfrsgment.get(currentItem);
        disposables.add(RetrofitSingleton.getInstance().getsApiService().removeFavorite("" + uid, item.getFavorite_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    // A state of 1 counts as success; any other value or an error only shows a
                    // message and leaves both lists untouched.
                    if (jsonObject.get("state").getAsInt() == 1) {
                        ToastUtil.showShort("取消收藏");
                        // Both lists drop the same position, keeping them aligned; later entries
                        // move up one place, which is why getData skips already-held items on the
                        // next page.
                        list.remove(item);
                        mListfrsgment.remove(fragment);
                        examPaperFragmentAdapter.notifyDataSetChanged();
                        // Closes the screen once the last favourite is removed.
                        if (list.size() == 0)
                            finish();
                    } else {
                        ToastUtil.showShort("取消失败");
                    }
                }, throwable -> ToastUtil.showShort("取消失败")));
    }

    @Override
    protected void onDestroy() {
        // Disposes pending requests so their callbacks never touch the views of a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }
}
