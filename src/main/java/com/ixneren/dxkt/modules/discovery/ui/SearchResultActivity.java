/*
 * Shows search results as a ViewPager of question fragments, built in one of two ways chosen by
 * the "type" extra. Type 2 takes a result list from the intent; type 1 takes a cropped photo,
 * animates it from its crop rectangle to full width, reads its text with the OCR SDK and sends
 * that text to the photo search API before building pages. An options menu item shows the current
 * page over the pager's child count; page changes update position and rebuild the menu.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.view.crop.CropperImage;
import com.ixneren.dxkt.modules.discovery.adapter.QuestionFragmentAdapter;
import com.ixneren.dxkt.modules.discovery.domain.QuestionSearchResultBean.DataBean;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity {

    /**
     * Start and end sizes of the photo view, set in initTakeResule and animated in doAnimation.
     */
    int beginHeight;
    int beginWidht;
    int endHeight;
    int endWidth;
    CropperImage cropperImage;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private Context context;
    private int type;
    private Intent intent;
    private String filePath;
    private ArrayList<Fragment> mListfrsgment = new ArrayList<Fragment>();
    /**
     * Current page index; it becomes -1 when the intent has no "position", and
     * onPrepareOptionsMenu moves it to 0 once pages exist.
     */
    private int position=0;
    private Disposable searchDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        context = this;
        ButterKnife.bind(this);
        initToolbar("搜索结果");
        intent = getIntent();
        type = intent.getIntExtra("type", 0);
        position = intent.getIntExtra("position", -1);
        // Any type other than 1 or 2 sets up neither path and leaves the pager empty.
        if (type == 1) {
            initTakeResule();
            tvAgain.setVisibility(View.VISIBLE);
            // While the "again" button is shown, 96 pixels of bottom padding are kept under the
            // pager.
            viewpager.setPadding(0,0,0,96);
        } else if (type == 2) {
            initTextResult();
            tvAgain.setVisibility(View.GONE);
            viewpager.setPadding(0,0,0,0);
        }
    }

    private void initTextResult() {
        ArrayList<DataBean> list = (ArrayList<DataBean>) intent.getSerializableExtra("data");
        initViewPager(list);
    }

    @Override
    @OnClick(R.id.tv_again)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_again:
                // Goes back to the photo screen and closes this one.
                Intent intent = new Intent(context, TakePhotoActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the photo search stops its callback from building pages after destroy.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        // With no starting page, the counter moves to the first page once the pager has children;
        // with none it shows "0/0".
        if(position<0){
           if(viewpager.getChildCount()!=0) {
               position = 0;
           }
        }
        // With position 0 and three child views, the item reads "1/3".
        menu.add(201, 202, 100, (position + 1) +"/"+ viewpager.getChildCount()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onPrepareOptionsMenu(menu);
    }

    private void initTakeResule() {
        filePath = intent.getStringExtra("path");
         cropperImage = (CropperImage) intent.getSerializableExtra("cropperImage");
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        // Width and height are swapped here, matching the image starting at 90 degrees in
        // doAnimation and turning back to 0.
        beginWidht = (int) cropperImage.getHeight();
        beginHeight = (int) cropperImage.getWidth();
        // The end size fits the screen width and keeps the aspect ratio: screen 1080, width 720
        // and height 960 give scale 1.5 and end height 1440. If either extra is 0, the end size
        // stays 0.
        if (width != 0 && height != 0) {
             endWidth = DensityUtil.getScreenWidth(context);
            float scale = (float) DensityUtil.getScreenWidth(context) / width;
            ViewGroup.LayoutParams lp = ivSearch.getLayoutParams();
            lp.height = (int) (height * scale);
             endHeight = (int) (height * scale);
            lp.height = (int) (height * scale);
            ivSearch.setLayoutParams(lp);
        }

        // The view shows the intent's data URI, but OCR reads the file at the "path" extra.
        Uri data = getIntent().getData();
        ivSearch.setImageURI(data);
        doAnimation();
        getOcrImage();
    }

    private void initViewPager(ArrayList<DataBean> list) {

        for (int i = 0; i < list.size(); i++) {
            // Each item becomes a fragment chosen by its question type and gets only its
            // question_id. Unmatched types add no page, so page indices count only matched items.
            switch (list.get(i).getQuestion_type()) {
                case "单选题":
                    QuestionSingleChoiceFragment questionSingleChoiceFragment = new QuestionSingleChoiceFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("question_id", list.get(i).getQuestion_id());
                    questionSingleChoiceFragment.setArguments(bundle);
                    mListfrsgment.add(questionSingleChoiceFragment);
                    break;
                case "主观题":
                    QusetionSubjectiveFragment qusetionSubjectiveFragment = new QusetionSubjectiveFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("question_id", list.get(i).getQuestion_id());
                    qusetionSubjectiveFragment.setArguments(bundle1);
                    mListfrsgment.add(qusetionSubjectiveFragment);
                    break;
                case "完形填空":
                case "阅读理解":
                    QuestionClozeReadFragment questionClozeReadFragment = new QuestionClozeReadFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("question_id", list.get(i).getQuestion_id());
                    questionClozeReadFragment.setArguments(bundle2);
                    mListfrsgment.add(questionClozeReadFragment);
                    break;
            }
        }

        QuestionFragmentAdapter questionFragmentAdapter = new QuestionFragmentAdapter(getSupportFragmentManager(), mListfrsgment);
        // The limit equals the page count, so every fragment stays alive while the user swipes.
        viewpager.setOffscreenPageLimit(mListfrsgment.size());
        viewpager.setAdapter(questionFragmentAdapter);
        // The menu is rebuilt so the counter reflects the new page count.
        invalidateOptionsMenu();
        if(position>=0) {
            viewpager.setCurrentItem(position);
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The field is set from the listener argument, which has the same name.
                SearchResultActivity.this.position = position;
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 动态的布局执行动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void doAnimation() {
        // Translation back to the layout origin and the size change run together, linearly, for
        // 1000 ms; the set's duration applies to all three animators.
        AnimatorSet animSet = new AnimatorSet();
        ValueAnimator scaleAnimator = SearchResultActivity.getScaleAnimator(ivSearch, beginWidht, endWidth, beginHeight, endHeight);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(ivSearch, "translationX", cropperImage.getX(), 0);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(ivSearch, "translationY", cropperImage.getY(), 0);
        animSet.play(translationX).with(translationY).with(scaleAnimator);

        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(1000);
        animSet.start();

        float fromXDelta = cropperImage.getX() + cropperImage.getWidth() / 2;
        float fromYDelta = cropperImage.getY();
        float toYDelta = fromYDelta + cropperImage.getWidth() / 2;
        // Runs alongside the set and turns the view from 90 to 0 degrees about an absolute pivot.
        // A crop at x 100, y 200 with width 400 gives pivot (300, 400). Fill-after keeps the final
        // upright state.
        RotateAnimation rotateAnimation = new RotateAnimation(90, 0, RotateAnimation.ABSOLUTE, fromXDelta, RotateAnimation.ABSOLUTE, toYDelta);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(1000);
        ivSearch.startAnimation(rotateAnimation);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ValueAnimator getScaleAnimator(final View target, final int startWidth, final int endWidth,
                                                 final int startHeight, final int endHeight) {
        // The scale runs over integer steps 1 to 100 with no duration of its own, so the caller's
        // set supplies it.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                int currentValue = (int) animator.getAnimatedValue();

                // The fraction runs from 0.01 to 1.0. At value 50 with a width of 400 to 1080, the
                // evaluator gives 400 + 0.5 × 680 = 740.
                float fraction = currentValue / 100f;

                target.getLayoutParams().width = mEvaluator.evaluate(fraction, startWidth, endWidth);
                target.getLayoutParams().height = mEvaluator.evaluate(fraction, startHeight, endHeight);
                // The new layout params only take effect after the re-layout this requests.
                target.requestLayout();
            }
        });
        return valueAnimator;
    }


    /**
     * 获取图片文字
     */
    public void getOcrImage() {
        GeneralBasicParams generalBasicParams = new GeneralBasicParams();
        // Direction detection is turned on for the photo before the file is sent to general
        // recognition.
        generalBasicParams.setDetectDirection(true);
        generalBasicParams.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeGeneralBasic(generalBasicParams, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                StringBuilder sb = new StringBuilder();
                // Recognized lines are joined with a newline after each, so ["a", "b"] becomes
                // "a\nb\n", and that text is the search query.
                for (WordSimple wordSimple : result.getWordList()) {
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                getSearchResult(sb.toString());
            }

            //识别错误
            @Override
            public void onError(OCRError error) {
                // An OCR failure shows a toast and starts no search, so the pager stays empty.
                ToastUtil.showShort("文字识别错误");
            }
        });
    }

    /**
     * 获取图片文字结果
     *
     * @param orc 识别出的文字
     */
    public void getSearchResult(String orc) {
        SharedPreferenceUtil.getInstance().getUser().getUidString();
        // The subscription is kept so onDestroy can dispose it.
        searchDisposable = RetrofitSingleton.getInstance().getsApiService().getPhotoSearch(orc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(questionSearchResultBean -> {
                    if (questionSearchResultBean.getState() == 1) {
                        // A null or empty result list shows a long toast and builds no pages.
                        if ((questionSearchResultBean.getData() == null || questionSearchResultBean.getData().size() == 0)) {
                            ToastUtil.showLong("没有搜到数据");
                        }else {
                            initViewPager(questionSearchResultBean.getData());
                        }
                    } else {
                        ToastUtil.showShort(questionSearchResultBean.getMsg());
                    }
                }, throwable -> ToastUtil.showShort("搜索失败"));
    }


}
