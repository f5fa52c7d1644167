/*
 * Shows one subjective question and lets the user answer by taking photos. Photos and their
 * submitted state live in DoProblemsActivity's static maps, keyed by question id, so they survive
 * when this fragment is rebuilt. Each photo change writes the list back with a not-submitted flag
 * and saves through the activity. Submitting joins the photo paths into the answer record at
 * [big][small] and moves to the next page. In analysis mode the submit button is hidden and no new
 * photos can be added, because the add-photo marker is left out.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doxue.R;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.StringUtils;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.modules.discovery.adapter.ShowUpImageAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ExamPaperBean;
import com.ixneren.dxkt.modules.discovery.domain.PictureRecordBean;

import java.io.File;
import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 主观题：看题后拍照作答，照片提交后记为这道题的答案；查看解析时显示解析和作答照片
 */
public class SubjectiveQuestionFragment extends BaseFragment {
    /**
     * Request code that matches the camera result in onActivityResult.
     */
    private static final int TAKE_PHOTO = 1;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.ll_subject_info)
    LinearLayout llSubjectInfo;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.analysis_webview)
    WebView analysisWebview;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Comes from the "question" argument. It must be present, since its id and type are read
     * without a null check.
     */
    private ExamPaperBean.DataBean.PaperBean.QuestionsBean questionsBean;
    /**
     * Outer index into DoProblemsActivity.recordList, from argument "big". The next field is the
     * inner index, from "small".
     */
    private int i;
    private int j;
    private String questionId;
    /**
     * The same list object that is stored in DoProblemsActivity.imgList, so edits here are visible
     * through that map too.
     */
    private ArrayList<String> photos;
    /**
     * What the adapter displays: the photos followed by an optional marker entry. It is rebuilt in
     * place because the adapter holds this exact list.
     */
    private ArrayList<String> shown = new ArrayList<>();
    private ShowUpImageAdapter adapter;
    /**
     * File that the camera is asked to write into. It is kept until onActivityResult so the result
     * can be checked and recorded.
     */
    private File photo;

    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind before onActivityCreated, because that method uses the bound
        // views.
        View rootView = inflater.inflate(R.layout.fragment_subjective_question, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        questionsBean = (ExamPaperBean.DataBean.PaperBean.QuestionsBean) arguments.getSerializable("question");
        i = arguments.getInt("big");
        j = arguments.getInt("small");
        String title = arguments.getString("title");
        String type = arguments.getString("type");
        String description = arguments.getString("description");
        // The header is hidden unless all three values are non-empty; one missing value hides all
        // of them.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(type) || TextUtils.isEmpty(description)) {
            llSubjectInfo.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvType.setText(type);
            tvDescription.setText(description);
        }
        questionId = questionsBean.get_id().get$id();
        // Reloads photos taken earlier for this question. A new list is used only when none were
        // stored, and it is stored later by changed().
        photos = DoProblemsActivity.imgList.get(questionId);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        showHtml(webview, "<span class=\"question_type\">" + questionsBean.getQuestion_type().getQuestion_type() + "</span>" + questionsBean.getQuestion());
        if (DoProblemsActivity.isShowAnalysis) {
            tvSubmit.setVisibility(View.GONE);
            analysisWebview.setVisibility(View.VISIBLE);
            // A null analysis becomes an empty string, so the page shows only the heading instead
            // of the text "null".
            showHtml(analysisWebview, "<h3 class=\"sec_tit\">解析</h3>" + (questionsBean.getAnalyze() == null ? "" : questionsBean.getAnalyze()));
        }
        recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Receives the analysis flag too, so the adapter can behave differently when the user is
        // only viewing.
        adapter = new ShowUpImageAdapter(R.layout.item_show_up_image, shown, getActivity(), DoProblemsActivity.isShowAnalysis);
        adapter.setOnOpenCameraListener(new ShowUpImageAdapter.OpenCameraListener() {
            @Override
            public void open() {
                takePhoto();
            }

            // pos is a position in shown. It matches the same index in photos because showPhotos
            // puts the photos first and the marker last.
            @Override
            public void remove(int pos) {
                photos.remove(pos);
                changed();
            }
        });
        recycleview.setAdapter(adapter);
        showPhotos();
    }

    private void showHtml(WebView view, String markdown) {
        // JavaScript must be on because the page converts markdown to HTML in script through
        // editormd.
        view.getSettings().setJavaScriptEnabled(true);
        // The markdown goes into a hidden textarea, and on page load editormd turns it into HTML
        // with TeX support. StringUtils.HandleLatex prepares the text first, and the CSS and JS
        // quotes supply the styles and scripts.
        String html = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\">"
                + StringUtils.getCSSQuote() + "</head><body><div class=\"container\" id=\"editormd-view\">"
                + "<textarea style=\"display:none;\">" + StringUtils.HandleLatex(markdown) + "</textarea></div>"
                + StringUtils.getJSQuote()
                + "<script type=\"text/javascript\">$(function() { editormd.markdownToHTML(\"editormd-view\", {tex: true, htmlDecode: true}); });</script>"
                + "</body></html>";
        // Uses a null base URL and utf-8, so the page has no origin of its own and Chinese text
        // decodes correctly.
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void showPhotos() {
        shown.clear();
        shown.addAll(photos);
        // The "default_image" marker is added only while answering. With no photos, shown then
        // holds just that one entry; in analysis mode it can be empty.
        if (!DoProblemsActivity.isShowAnalysis) {
            shown.add("default_image");
        }
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        // The timestamp makes each file name unique, so several photos of one question do not
        // overwrite each other.
        photo = new File(getActivity().getExternalCacheDir(), "answer_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.example.doxue.fileprovider", photo));
        // Lets the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera saves to the EXTRA_OUTPUT file rather than returning image data, so success
        // is judged by the result code and by the file existing. A cancel or other request code
        // changes nothing.
        if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK && photo != null && photo.exists()) {
            photos.add(photo.getPath());
            changed();
        }
    }

    /**
     * 照片有增删：记下照片，标记为未提交
     */
    private void changed() {
        // Stores the list again under the question id, which covers the first photo, when photos
        // was a new list not yet in the map.
        DoProblemsActivity.imgList.put(questionId, photos);
        // Any change clears the submitted flag, and having photos is true only when the list is
        // non-empty after the change.
        DoProblemsActivity.pictureRecord.put(questionId, new PictureRecordBean(!photos.isEmpty(), false));
        ((DoProblemsActivity) getActivity()).saveUserRecord();
        showPhotos();
    }

    /**
     * Answers only when there is at least one photo; otherwise a toast asks for one and nothing is
     * saved.
     */
    @OnClick(R.id.tv_submit)
    public void onclick(View view) {
        if (photos.isEmpty()) {
            ToastUtil.showShort("请先拍照作答");
            return;
        }
        // Casts the stored record at [big][small]; both indices come from the arguments, so they
        // must match recordList's layout.
        ExamPaperBean.DataBean.LastSubmitBean.RecordBean record = (ExamPaperBean.DataBean.LastSubmitBean.RecordBean) DoProblemsActivity.recordList.get(i).get(j);
        // Stores the answer as comma-joined paths. For example, two photos give
        // "/a/1.jpg,/a/2.jpg".
        record.setAnswer(TextUtils.join(",", photos));
        // Time in whole seconds, stored as a string.
        record.setTime(System.currentTimeMillis() / 1000 + "");
        DoProblemsActivity.pictureRecord.put(questionId, new PictureRecordBean(true, true));
        ((DoProblemsActivity) getActivity()).saveUserRecord();
        ToastUtil.showShort("答案已提交");
        ((DoProblemsActivity) getActivity()).nextPager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both WebViews are released here, because the view, not the fragment, owns them.
        SystemUtils.destroyWebView(webview);
        SystemUtils.destroyWebView(analysisWebview);
    }

    /**
     * Measuring with UNSPECIFIED gives the WebView's full desired size, not its on-screen size, so
     * the bitmap can cover the whole question. Math.max(1, …) keeps createBitmap from failing on a
     * zero size before layout. RGB_565 uses 2 bytes per pixel with no alpha, so for example
     * 1080×3000 takes about 6.5 MB.
     */
    public Bitmap getShareBitmap() {
        webview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        webview.layout(0, 0, webview.getMeasuredWidth(), webview.getMeasuredHeight());
        Bitmap bm = Bitmap.createBitmap(Math.max(1, webview.getMeasuredWidth()), Math.max(1, webview.getMeasuredHeight()), Bitmap.Config.RGB_565);
        webview.draw(new Canvas(bm));
        return bm;
    }
}
