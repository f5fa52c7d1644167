/*
 * Shows one subjective question in two WebViews: the question body, prefixed by its type label,
 * and its analysis. onCreate reads question_id from the arguments. onCreateView binds the views
 * and requests the question details. showQuestion renders each response field into an HTML page,
 * and the page's script converts the markdown and TeX to HTML. onDestroyView tears both WebViews
 * down.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.StringUtils;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.discovery.domain.ExamPaperBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionSubjectiveBean;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QusetionSubjectiveFragment extends BaseFragment {
    private int i;
    /**
     * Required argument under the key question_id; getArguments() must be non-null when the
     * fragment is created.
     */
    private String question_id;
    private ExamPaperBean.DataBean.PaperBean.QuestionsBean questionsBean;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.analysis_webview)
    WebView analysisWebview;
    @BindView(R.id.scroll_analysis)
    NestedScrollView scrollAnalysis;
    private String type;
    private int j;
    private String title;
    private String description;
    private View rootView;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        question_id = getArguments().getString("question_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subjecttive_question, container, false);
        ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * The request starts in onCreateView, and its result writes to views bound there.
     */
    private void initData() {
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
        RetrofitSingleton.getInstance()
                .getsApiService()
                .getQuestionSubDetails(uidString, question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((QuestionSubjectiveBean bean) -> {
                    // Only the question body gets a type label; the analysis passes null, so no
                    // label is added.
                    showQuestion(webview, bean.getData().getContent(), bean.getData().getQuestion_type());
                    showQuestion(analysisWebview, bean.getData().getAnalyse(), null);
                }, Throwable::printStackTrace);

    }

    /**
     * Builds a full HTML page around the given markdown text and loads it into the given WebView.
     * The text goes through StringUtils.HandleLatex and is HTML-encoded into a hidden textarea, so
     * its markup stays literal. Once the document is ready, the page script runs
     * editormd.markdownToHTML on the container.
     */
    public void showQuestion(WebView webview, String video_introduction, String question_type) {
        String type;
        // An empty or null type yields no label; otherwise the type is HTML-encoded inside a span
        // followed by an em space.
        if (TextUtils.isEmpty(question_type)) {
            type = "";
        } else {
            type = "<span class=\"question_type\">" + TextUtils.htmlEncode(question_type) + "</span>&emsp;";
        }
//        设置自适应屏幕，两者合用
        WebSettings sws = webview.getSettings();
        sws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应屏幕
        sws.setLoadWithOverviewMode(true);
        // JavaScript must be enabled, because only the page's script turns the question text into
        // HTML.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {

        });

        webview.setWebViewClient(new WebViewClient() {

        });


        // Besides the rendering call, the script defines ChooseOption, which sends the value of
        // each checked input named options to window.android.option.
        String htmlString =

                "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"textml;charset=utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">"
                        + StringUtils.getCSSQuote() +
                        "<style>" +
                        ".katex{" +
                        "white-space: inherit;" +
                        "}" +
                        "</style>" +
                        "</head><body>" +
                        "<div class=\"container\" id=\"editormd-view\">" +
                        type +
                        "<textarea id=\"append-test\" style=\"display:none;\">" +
                        TextUtils.htmlEncode(StringUtils.HandleLatex(video_introduction)) +
                        "</textarea>" +
                        "</div>" +
                        StringUtils.getJSQuote() +
                        "<script type=\"text/javascript\"> $(function() { " +
                        "testEditormdView2 = editormd.markdownToHTML(\"editormd-view\", { " +
                        "htmlDecode      : \"script,iframe|on*\", " +
                        "taskList        : true, " +
                        "tex             : true, " +
                        "flowChart       : true, " +
                        "markdownSourceCode       : true, " +
                        "sequenceDiagram : true," +
                        "}); });  " +
                        "function ChooseOption() {" +
                        "var isAutoSend = document.getElementsByName('options');  " +
                        "for (var i = 0; i < isAutoSend.length; i++) {" +
                        "if (isAutoSend[i].checked == true) {" +
                        "window.android.option(isAutoSend[i].value);" +
                        "}" +
                        "} " +
                        "}</script>" +
                        "</body><html>";

        // With a null base URL the page loads as about:blank; the stylesheet and script tags come
        // from StringUtils.getCSSQuote and getJSQuote.
        webview.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases both WebViews when the fragment's view hierarchy is destroyed.
        SystemUtils.destroyWebView(webview);
        SystemUtils.destroyWebView(analysisWebview);
    }


}
