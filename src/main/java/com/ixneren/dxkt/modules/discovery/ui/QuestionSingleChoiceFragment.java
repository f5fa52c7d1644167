/*
 * Shows one single-choice question in a WebView, built from the question details the server
 * returns for the id in the fragment arguments. onCreateView sets up the WebView and then requests
 * the details. LoadHtmlData turns the response into a single HTML page. The page holds the
 * question text, the options coloured by the correct answer and the user's wrong answer, and
 * optional source, knowledge-point, statistics and analysis sections. Markdown and TeX are left in
 * hidden textareas and rendered inside the page by editormd, using the CSS and script includes
 * from StringUtils, while a page script sizes each statistics bar from its percentage text.
 * onDestroyView tears down the WebView and the view bindings.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.StringUtils;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.discovery.domain.QuestionSingleChoiceBean;
import com.example.doxue.R;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

/**
 * 单选题详情页面
 */
public class QuestionSingleChoiceFragment extends BaseFragment {
    private View rootView;
    private String question_id;
    /**
     * Letters for option indexes 0 to 5; both the option loop and the statistics loop index into
     * it, so they can label at most six answers.
     */
    private String [] options={"A","B","C","D","E","F"};
    @BindView(R.id.bufferProgressBar)
    ProgressBar bufferProgressBar;
    private Unbinder unbinder;

    /**
     * Left empty: loading starts from onCreateView instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_single_choice,container,false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        initData();

        return rootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are set by the code that creates this fragment, such as
        // QuestionCollectionListActivity, and must be present here.
        question_id =getArguments().getString("question_id");
    }

    @BindView(R.id.webview)
    WebView webview;

    private void initView() {
        WebSettings sws = webview.getSettings();
        sws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        sws.setLoadWithOverviewMode(true);
        // Exposes ChooseOption to page scripts as window.android, the name the option click
        // handler in LoadHtmlData's script calls.
        webview.addJavascriptInterface(new ChooseOption(), "android");
        sws.setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the page and shows the spinner while loading, then swaps them once
                // progress reaches 100, so half-rendered markup is not shown.
                if (newProgress == 100){
                   bufferProgressBar.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                    return;
                }
                bufferProgressBar.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
            }
        });

        webview.setWebViewClient(new WebViewClient(){
        });
    }


    /**
     * 题目详情数据
     */
    private void initData() {

        // A failed request is only logged; the page then stays unloaded.
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();

        RetrofitSingleton.getInstance().getsApiService().getQuestionDetails(uid,question_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(questionSingleChoiceBean -> {
                    LoadHtmlData(questionSingleChoiceBean);

                }, throwable -> Logger.e(String.valueOf(throwable)));
    }

    /**
     * Section markup for the page; each buffer is rebuilt from scratch on every LoadHtmlData call,
     * and one left empty adds nothing to the output.
     */
    private StringBuffer statisticalData,source,knowledgePoint,analysis,value,video;

    /**
     * 渲染html
     */
    public void LoadHtmlData( QuestionSingleChoiceBean questionSingleChoiceBean) {
        source = new StringBuffer();
        // The source section appears only when statistics carry a non-empty paper list; each paper
        // title is HTML-encoded.
        if (questionSingleChoiceBean.getData().getStatistics()!=null &&! (questionSingleChoiceBean.getData().getStatistics().getPaper()==null) && questionSingleChoiceBean.getData().getStatistics().getPaper().size() != 0) {
            source.append("<div class=\"section\"><h3 class=\"sec_tit\">来源</h3>");
            for (int i = 0; i < questionSingleChoiceBean.getData().getStatistics().getPaper().size(); i++) {
                source.append("<p>" +htmlText(questionSingleChoiceBean.getData().getStatistics().getPaper().get(i).getTitle()) + "</p>");
            }
            source.append("</div>");
        }
        knowledgePoint = new StringBuffer();
        if (questionSingleChoiceBean.getData().getKnowledges() != null && questionSingleChoiceBean.getData().getKnowledges().size() != 0) {
            knowledgePoint.append(" <div class=\"section\" ><h3 class=\"sec_tit\">相关知识点</h3> <ul class=\"knowledge_point clearfix\">\n");
            for (int i = 0; i < questionSingleChoiceBean.getData().getKnowledges().size(); i++) {
                knowledgePoint.append("<li>" + htmlText(questionSingleChoiceBean.getData().getKnowledges().get(i).getTitle()) + "</li>");
            }
            knowledgePoint.append("</ul></div>");
        }
        statisticalData = new StringBuffer();
        // Statistics are shown whenever the paper list is present, even when it is empty, unlike
        // the source section.
        if (questionSingleChoiceBean.getData().getStatistics()!=null &&! (questionSingleChoiceBean.getData().getStatistics().getPaper()==null)) {
        statisticalData.append("<div class=\"section\"><h3 class=\"sec_tit\">数据统计</h3>");
        int correctCount = questionSingleChoiceBean.getData().getStatistics().getRecord().getCorrect_count();
        int record_count = questionSingleChoiceBean.getData().getStatistics().getRecord_count();

            /**
             * 答错数 = 做题总数 - 未答数 - 答对数
             */
            int errorCount=record_count-questionSingleChoiceBean.getData().getStatistics().getRecord().getUnanswered()-correctCount;
            // The pattern 0.# keeps at most one decimal and drops a trailing zero: 17.5 stays
            // 17.5, 33.333 becomes 33.3, and 50.0 becomes 50.
            DecimalFormat df   = new DecimalFormat( "0.#" );

            for (int i = 0; i < questionSingleChoiceBean.getData().getStatistics().getRecord().getAnswer().size(); i++) {
                int count = questionSingleChoiceBean.getData().getStatistics().getRecord().getAnswer().get(i);
                // Adding 0.0 makes the division floating-point: 7 picks out of 40 records gives
                // 700 / 40.0 = 17.5. A zero count skips the division and is written as "0".
                String answerRate= count != 0 ? df.format(count*100/(record_count+0.0)) : "0";
                // The correct index gets the "true" style. Otherwise the index matching the user's
                // wrong answer, stored as a string such as "2", gets "error", and every other
                // index gets "normal". The optionX class is how the page script finds this row's
                // percentage.
                if (i == questionSingleChoiceBean.getData().getCorrect_answer())
                    statisticalData.append("<div class=\"progress true option"+options[i]+"\"><p>"+options[i]+"</p><div class=\"progressbar\"><a  class=\"correct_progress progress"+options[i]+"\"></a></div><span>"+answerRate +"%</span></div>");

                else if (!((questionSingleChoiceBean.getData().getFault()==null)) && questionSingleChoiceBean.getData().getFault().getRecord().getAnswer().equals( i+"")) {
                    statisticalData.append(" <div class=\"progress error option"+options[i]+"\"><p>"+options[i]+"</p><div class=\"progressbar\"><a  class=\"error_progress progress"+options[i]+"\"></a></div><span>"+answerRate +"%</span></div>");

                }else {
                    statisticalData.append(" <div class=\"progress normal option"+options[i]+"\"><p>"+options[i]+"</p><div class=\"progressbar\"><a  class=\"normal_progress progress"+options[i]+"\"></a></div><span>"+answerRate+"%</span></div>");
                }

            }
            int unanswered = questionSingleChoiceBean.getData().getStatistics().getRecord().getUnanswered();
            String answerRate= unanswered != 0 ? df.format(unanswered*100/(record_count+0.0)) : "0";
            // Unanswered records get their own row with the UA suffix, which the same script
            // sizes.
            statisticalData.append(" <div class=\"progress normal optionUA\"><p>未答</p><div class=\"progressbar\"><a  class=\"normal_progress progressUA\"></a></div><span>"+answerRate +"%</span></div>");

        if(record_count-questionSingleChoiceBean.getData().getStatistics().getRecord().getUnanswered()!=0){
            int a=errorCount*100/(record_count-questionSingleChoiceBean.getData().getStatistics().getRecord().getUnanswered());

        }
        statisticalData.append("</div>");
        }
        analysis = new StringBuffer();
        // Analysis appears only when it is non-empty; it sits in a hidden textarea with id
        // append-analysis, which the page script renders.
        if (!TextUtils.isEmpty(questionSingleChoiceBean.getData().getAnalyse())) {
            analysis.append( " <div class=\"section\" ><h3 class=\"sec_tit\">解析</h3>\n" +
                    "    <div id=\"append-analysis\" class=\"analysis_padding\">   <textarea style=\"display:none;\">" + textareaText(StringUtils.HandleLatex(questionSingleChoiceBean.getData().getAnalyse())) + "</textarea>");
            analysis.append("</div></div>");
        }

          video = new StringBuffer();
         value = new StringBuffer();

        // Each option gets the id append-testN, matching the script's calls for append-test0 to
        // append-test5.
        for(int i=0;i<questionSingleChoiceBean.getData().getOption().size();i++){
            /**
             * 红色背景
             */
          String wrong=  "<div class=\"option end wrong box align_items_center\"><span>" + options[i] + "</span><div class=\"f1\" id=\"append-test"+i+"\">"+
                         "<textarea style=\"display:none;\">" +  textareaText(StringUtils.HandleLatex(questionSingleChoiceBean.getData().getOption().get(i))) + "</textarea></div></div>";

            /**
             * 正常
             */
            String normal=  "<div class=\"option end box align_items_center\"><span>" + options[i] + "</span><div class=\"f1\" id=\"append-test"+i+"\"><textarea style=\"display:none;\">" +   textareaText(StringUtils.HandleLatex(questionSingleChoiceBean.getData().getOption().get(i))) + "</textarea></div></div>";
             /**
              *绿色背景
              */
            String right =  "<div class=\"option end right box align_items_center\"><span>" + options[i] + "</span><div class=\"f1\" id=\"append-test"+i+"\"><textarea style=\"display:none;\">" +   textareaText(StringUtils.HandleLatex(questionSingleChoiceBean.getData().getOption().get(i))) + "</textarea></div></div>";
             // The style is picked in two steps: normal, or wrong when the user's recorded answer
             // parses to this index, and then right overrides both for the correct index. With
             // correct answer 2 and a wrong answer of "1", option 1 is red, option 2 green, and
             // the rest normal. The recorded answer must be a decimal index string for parseInt.
             String res="";
            /**
             * 正确答案为绿色
             *  否则错误答案为红色 其余为正常
             */
            if(questionSingleChoiceBean.getData().getFault()==null){
              res=  normal;
            }else {
                /**
                 * 错误答案为红色
                 */
                if(Integer.parseInt(questionSingleChoiceBean.getData().getFault().getRecord().getAnswer()) ==i){
                   res= wrong;
                }else {
                  res=normal;
                }
            }

            /**
             * 正确答案为绿色
             */
            if(questionSingleChoiceBean.getData().getCorrect_answer()==i){
                res=right;
            }
            value.append(res);
        }
            // The question text goes into the hidden textarea append-test inside editormd-view.
            // The scripts render each option and the analysis first, then the whole container.
            // Option clicks return at once because every option div carries the end class. The
            // last block copies each row's percentage text, such as 17.5%, into its bar's CSS
            // width.
            String htmlString = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"textml;charset=utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\"><meta name=\"viewport\" content=\"width=device-width, minimum-scale=1.0, maximum-scale=1.0, initial-scale=1.0, user-scalable=no\"/>" + StringUtils.getCSSQuote() + "<style>.katex{white-space: inherit;}</style></head><body><div class=\"container clear\" id=\"editormd-view\"><span class=\"question_type\">" + htmlText(questionSingleChoiceBean.getData().getQuestion_type()) + "</span><textarea id=\"append-test\" style=\"display:none;\">" +textareaText(StringUtils.HandleLatex(questionSingleChoiceBean.getData().getContent())) + "</textarea></div>"+
                    "<div class='options'>"+value+"</div><div class=\"correlation_content\">" +
                    source +
                    knowledgePoint +
                    statisticalData +
                    analysis +
                    "</div>" + StringUtils.getJSQuote() + "<script type=\"text/javascript\">" +
                    "  editormd.markdownToHTML(\"append-test1\", {tex: true,htmlDecode: \"style,script,iframe|on*\"}); editormd.markdownToHTML(\"append-test2\", {tex: true,htmlDecode: \"style,script,iframe|on*\"}); editormd.markdownToHTML(\"append-test3\", {tex: true,htmlDecode: \"style,script,iframe|on*\"}); editormd.markdownToHTML(\"append-test4\", {tex: true,htmlDecode: \"style,script,iframe|on*\"}); editormd.markdownToHTML(\"append-test0\", {tex: true,htmlDecode: \"style,script,iframe|on*\"}); editormd.markdownToHTML(\"append-test5\", {tex: true, htmlDecode: \"style,script,iframe|on*\"}); editormd.markdownToHTML(\"append-analysis\", {tex: true, htmlDecode: \"style,script,iframe|on*\"});" +
                    "$(function() { testEditormdView2 = editormd.markdownToHTML(\"editormd-view\", { htmlDecode      : \"style,script,iframe|on*\", taskList        : true, tex             : true, flowChart       : true, markdownSourceCode       : true, sequenceDiagram : true,}); });" +
                    " $(function() {$(\".option\").click(function(){if($(this).hasClass('end')){return false;} $(this).addClass('on').siblings().removeClass('on'); var index = $(this).index(); window.android.option(index);})});$(function(){\n" +
                    "\n" +
                    "$('.progress span').html()\n" +
                    "$('.progressA').css('width',$('.optionA span').html())\n" +
                    "$('.progressB').css('width',$('.optionB span').html())\n" +
                    "$('.progressC').css('width',$('.optionC span').html())\n" +
                    "$('.progressD').css('width',$('.optionD span').html())\n" +
                    "$('.progressE').css('width',$('.optionE span').html())\n" +
                    "$('.progressF').css('width',$('.optionF span').html())\n" +
                    "$('.progressUA').css('width',$('.optionUA span').html())" +
                    "    })</script></body><html>";
        Logger.e(htmlString);
        // Loads the built markup directly as UTF-8 text/html with no base URL for relative
        // references.
        webview.loadDataWithBaseURL(null,htmlString,"text/html", "utf-8", null);
    }

    private static String htmlText(String s) {
        // Null passes through, and the concatenation then writes "null" into the page; otherwise
        // &, <, > and quotes are entity-encoded.
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    private static String textareaText(String s) {
        // Only < is escaped, so content cannot close its hidden textarea early, while every other
        // character reaches editormd unchanged.
        return s == null ? null : s.replace("<", "&lt;");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed before unbinding, while the bound field still refers to it;
        // clearing the unbinder makes a repeated call skip the unbind.
        SystemUtils.destroyWebView(webview);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 与HTML交互返回的数据
     */
    public final class ChooseOption {

        //JS调用Android代码的方法
        @JavascriptInterface
        public void option(String index) {
        }
    }
}
