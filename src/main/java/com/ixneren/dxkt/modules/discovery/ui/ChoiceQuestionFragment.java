/*
 * Renders one single-choice, multi-choice or true/false question inside a WebView and records the
 * user's pick. Arguments give the question bean, its section and position indices and optional
 * section info; the previous answer is read from DoProblemsActivity.recordList at those indices.
 * initView runs from onActivityCreated, after views are bound in onCreateView. It builds HTML for
 * the options and, when DoProblemsActivity.isShowAnalysis is set, for knowledge points, answer
 * statistics and the analysis, then showQuestion loads the page. A click in the page calls back
 * through the JavaScript bridge, which writes the choice into the shared record, saves it and
 * moves to the next page.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.StringUtils;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.modules.discovery.domain.ExamPaperBean;
import com.example.doxue.R;
import com.google.gson.Gson;

import java.text.DecimalFormat;

/**
 * 单选题/不定项选择/判断题片段
 */

public class ChoiceQuestionFragment extends BaseFragment {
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
    @BindView(R.id.rl_rootview)
    RelativeLayout rlRootview;
    @BindView(R.id.bufferProgressBar)
    ProgressBar bufferProgressBar;
    private ExamPaperBean.DataBean.PaperBean.QuestionsBean questionsBean;
    /**
     * Section index and question index into DoProblemsActivity.recordList, from the big and small
     * arguments; ChooseOption writes back at the same spot.
     */
    private int i;
    private int j;
    private View rootView;
    /**
     * Option letters by index; both the options loop and the statistics loop index this array, so
     * each supports at most six options.
     */
    private String[] options = new String[]{"A", "B", "C", "D", "E", "F"};
    /**
     * Collects the HTML for all option rows; recreated on each initView call.
     */
    private StringBuffer value;
    private String option;
    private String rightAnswer;
    private String analysisHtml;
    private String knowledgePointHtml;
    private String statisticalDataHtml;
    private String title;
    private String type;
    private String description;
    private Unbinder unbinder;

    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choice_question, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // The question bean is required; the three section info strings may be absent, which only
        // hides the info block.
        questionsBean = (ExamPaperBean.DataBean.PaperBean.QuestionsBean) arguments.getSerializable("question");
        i = arguments.getInt("big");
        j = arguments.getInt("small");
        title = arguments.getString("title");
        type = arguments.getString("type");
        description = arguments.getString("description");
        initView();
    }

    private void initView() {
        // The section info block is hidden unless title, type and description are all non-empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(type) || TextUtils.isEmpty(description)) {
            llSubjectInfo.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvType.setText(type);
            tvDescription.setText(description);
        }
        value = new StringBuffer();
        //用户上一次提交的选项
        DoProblemsActivity activity = ((DoProblemsActivity) getActivity());
        // The stored answer is the chosen option index as a string, such as "2" for C; it is
        // compared with equals below, so the record must carry a non-null answer.
        option = ((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) DoProblemsActivity.recordList.get(i).get(j)).getAnswer();
        //正确答案（0,1）
        if (questionsBean.getAnswers() != null && questionsBean.getAnswers().size() != 0) {
            // The right answer becomes the string form of the first answers element, e.g. [1]
            // gives "1", so it compares directly with option indices; "-1" matches none.
            rightAnswer = "" + String.valueOf(questionsBean.getAnswers().get(0));
        } else {
            rightAnswer = "-1";
        }
        //题目
        String question = "";
        // An empty question leaves the question textarea blank.
        if (!TextUtils.isEmpty(questionsBean.getQuestion())) {
            question = StringUtils.HandleLatex(questionsBean.getQuestion());
        }
        // 显示 解析
        if (DoProblemsActivity.isShowAnalysis) {
            if (!TextUtils.isEmpty(questionsBean.getAnalyze())) {
                String analysis =StringUtils.HandleLatex(questionsBean.getAnalyze());
                   // The analysis goes into a hidden textarea with id append-test6, which the page
                   // script renders with editormd.markdownToHTML.
                   analysisHtml= " <div class=\"section\" ><h3 class=\"sec_tit\">解析</h3>\n" +
                           "    <div id=\"append-test6\" class=\"analysis_padding\">   <textarea style=\"display:none;\">" + analysis + "</textarea>" +
                           "</div>" +
                           "</div>";
            } else {
                analysisHtml = "";
            }
            // 相关知识点
            //包含相关知识点的拼接串
            if (questionsBean.getPoints() != null && questionsBean.getPoints().size() != 0) {
                // 填充相关知识点
                StringBuffer  knowledgePoint = new StringBuffer();
                knowledgePoint.append(" <div class=\"section\" ><h3 class=\"sec_tit\">相关知识点</h3> <ul class=\"knowledge_point clearfix\">\n");
                // Each point becomes one list item, in the order the bean returns them.
                for (int  i = 0; i <questionsBean.getPoints().size(); i++) {
                    knowledgePoint.append("<li>" + questionsBean.getPoints().get(i).getPoint() + "</li>");
                }
            knowledgePoint.append("</ul></div>");
                knowledgePointHtml=knowledgePoint.toString();

            }else{
                knowledgePointHtml="";
            }

            // 添加数据统计
            StringBuffer statisticalData = new StringBuffer();
            statisticalDataHtml = "";
            // Statistics are built only when both statistics and its paper field are present;
            // otherwise statisticalDataHtml stays empty.
            if (questionsBean.getStatistics() != null && questionsBean.getStatistics().getPaper() != null) {
                Object record = questionsBean.getStatistics().getRecord();

                // The record field is typed as Object, so it is serialized to JSON and parsed back
                // into RecordBean to reach its typed counts.
                Gson gson = new Gson();
                String s = gson.toJson(record);
                ExamPaperBean.DataBean.PaperBean.QuestionsBean.StatisticsBean.RecordBean recordBean
                        = gson.fromJson(s, ExamPaperBean.DataBean.PaperBean.QuestionsBean.StatisticsBean.RecordBean.class);

                // The error count below is derived as total records minus unanswered minus
                // correct: 50 records, 5 unanswered and 30 correct give 15 errors.
                statisticalData.append("<div class=\"section\"><h3 class=\"sec_tit\">数据统计</h3>");

                // 正确数量
                int correctCount = recordBean.getCorrect_count();
                //答题总数量
                int recordCount = questionsBean.getStatistics().getRecord_count();
                //未答人数
                int unanawer = recordBean.getUnanswered();
                //错误数量
                int errorCount =recordCount-unanawer-correctCount;
                // The format keeps at most one decimal: 7 picks out of 30 records gives 700/30.0 =
                // 23.33, shown as 23.3; the + 0.0 forces floating division after the integer
                // product.
                DecimalFormat df=new DecimalFormat("0.#");
                //选项占比
                for (int i = 0; i < recordBean.getAnswer().size(); i++) {
                    // One row per entry in the record's answer list, where entry i is the number
                    // of people who chose option i.
                    String answerRate;
                    //答题者人数
                    int count = recordBean.getAnswer().get(i);
                    //选择第i个选项的rate
                    if (count != 0) {
                        answerRate = df.format((count * 100) /(recordCount + 0.0));
                     } else {
                        // A zero count is shown as "0" without formatting.
                        answerRate = "0";
                    }
                    //A选项选了，不正确。B选项正确
                    if (i == (recordBean.getCorrect_answer())  ) {
                        // Row style: the correct option is tagged true, the user's own wrong pick
                        // error, and every other option normal. Correct is tested first, so a
                        // right pick shows as true. The span text, such as 23.3%, is later copied
                        // by the script into the bar width.
                        statisticalData.append("<div class=\"progress true option" + options[i] + "\"><p>" + options[i] + "</p><div class=\"progressbar\"><a  class=\"correct_progress progress" + options[i] + "\"></a></div><span>" + answerRate + "%</span></div>");
                    } else if (option.equals(i + "")) {
                        statisticalData.append(" <div class=\"progress error option" + options[i] + "\"><p>" + options[i] + "</p><div class=\"progressbar\"><a  class=\"error_progress progress" + options[i] + "\"></a></div><span>" + answerRate + "%</span></div>");
                    } else {
                        statisticalData.append(" <div class=\"progress normal option" + options[i] + "\"><p>" + options[i] + "</p><div class=\"progressbar\"><a  class=\"normal_progress progress" + options[i] + "\"></a></div><span>" + answerRate + "%</span></div>");
                    }
                }
                //未答rate
                String unanawerRate;
                // The unanswered share uses the same formula and format as the option rates, with
                // its own UA row appended after the option rows.
                if(unanawer!=0){
                unanawerRate=  df.format((unanawer * 100) /(recordCount + 0.0));}else{
                    unanawerRate="0";
                }
                statisticalData.append(" <div class=\"progress normal optionUA\"><p>未答</p><div class=\"progressbar\"><a  class=\"normal_progress progressUA\"></a></div><span>" +unanawerRate + "%</span></div>");
                //已答者中的答错比例（未显示）
                int correctePercent=0;
                // Share of wrong answers among those who answered, guarded against zero answered;
                // 15 errors among 45 answered gives 1500/45 = 33 by integer division.
                if((recordCount - unanawer)!=0){
                    correctePercent = (errorCount * 100) / (recordCount - unanawer);
                }
                // Closes the statistics section div opened above.
                statisticalData.append("</div>");
                statisticalDataHtml = statisticalData.toString();


            }

        }else{
            // With analysis off, all three extra blocks are empty, leaving the correlation_content
            // div empty.
            analysisHtml="";
            knowledgePointHtml="";
            statisticalDataHtml="";
        }
        // Each option row gets id append-test plus its index, matching the script calls for ids 0
        // to 5; its text sits in a hidden textarea for markdown rendering.
        if (questionsBean.getOptions() != null && questionsBean.getOptions().size() != 0) {
            //option 索引
            for (int i = 0; i < questionsBean.getOptions().size(); i++) {
                //options
                if (DoProblemsActivity.isShowAnalysis) {
                    // In analysis mode every row carries class end, which the page's click handler
                    // checks so that clicks are ignored; the user's pick is first built with class
                    // wrong.
                    String a;
                    //背景红色 ，（0）
                    if (option.equals(i + "")) {
                        a = "<div class=\"option end wrong box align_items_center\"><span>" + options[i] + "</span><div class=\"f1\" id=\"append-test" + i + "\"><textarea style=\"display:none;\">" + StringUtils.HandleLatex(questionsBean.getOptions().get(i)) + "</textarea></div></div>";
                    } else {
                        a = "<div class=\"option end box align_items_center\"><span>" + options[i] + "</span><div class=\"f1\" id=\"append-test" + i + "\"><textarea style=\"display:none;\">" + StringUtils.HandleLatex(questionsBean.getOptions().get(i)) + "</textarea></div></div>";
                    }
                    // This overwrite runs after the wrong check, so when the pick equals the
                    // answer the row drops wrong and shows right only.
                    if(rightAnswer.equals(i + "")){
                        a = "<div class=\"option end right box align_items_center\"><span>" + options[i] + "</span><div class=\"f1\" id=\"append-test" + i + "\"><textarea style=\"display:none;\">" + StringUtils.HandleLatex(questionsBean.getOptions().get(i)) + "</textarea></div></div>";
                    }
                    value.append(a);
                } else {
                    // While answering, the previously stored pick is shown selected with the right
                    // class, the same class the click handler moves between rows.
                    if (option.equals(i + "")) {
                        value.append("<div class=\"option right box align_items_center\"><span>" + options[i] + "</span><div class=\"f1\" id=\"append-test" + i + "\"><textarea style=\"display:none;\">" + StringUtils.HandleLatex(questionsBean.getOptions().get(i)) + "</textarea></div></div>");
                    } else {
                        value.append("<div class=\"option box align_items_center\"><span>" + options[i] + "</span><div class=\"f1\" id=\"append-test" + i + "\"><textarea style=\"display:none;\">" + StringUtils.HandleLatex(questionsBean.getOptions().get(i)) + "</textarea></div></div>");
                    }
                }
            }

        }
        // The question HTML is handed over as the markdown source; options, points, statistics and
        // analysis are read from the fields set above.
        showQuestion(webview, question);

    }

    /**
     * Sets up the WebView, then loads one self-contained page; the video_introduction argument is
     * the question text placed in the editormd-view textarea.
     */
    public void showQuestion(WebView webview, String video_introduction) {

        WebSettings sws = webview.getSettings();
        sws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        sws.setLoadWithOverviewMode(true);
        // The bridge name android matches window.android.option in the page script, and it is
        // registered before the page is loaded.
        webview.addJavascriptInterface(new ChooseOption(), "android"); //HTML界面添加JS交互接口
        sws.setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress bar and the content swap visibility, so content is shown only once
                // loading reports 100.
                if (newProgress == 100) {
                    bufferProgressBar.setVisibility(View.GONE);
                    rlRootview.setVisibility(View.VISIBLE);
                } else {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                    rlRootview.setVisibility(View.GONE);
                }
            }
        });


        // Setting a WebViewClient keeps navigations inside this WebView instead of passing them to
        // another app.
        webview.setWebViewClient(new WebViewClient() {
        });

        // Page order is question, options, then knowledge points, statistics and analysis. The
        // script renders each hidden textarea as markdown with TeX, then binds option clicks: a
        // click on a row without end marks it right, clears its siblings and sends its zero-based
        // position through the bridge. Last, it copies each percentage span into its bar's CSS
        // width, so 23.3% becomes width 23.3%.
        String htmlString = "<!DOCTYPE html><html><head>" +
                "<meta http-equiv=\"Content-Type\" content=\"textml;charset=utf-8\">" +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">" +
                "<meta name=\"viewport\" content=\"width=device-width, minimum-scale=1.0, maximum-scale=1.0, initial-scale=1.0, user-scalable=no\"/>" +
                StringUtils.getCSSQuote() +
                "<style>.katex{white-space: inherit;}</style>" +
                "</head><body>" +
                "<div class=\"container clear\" id=\"editormd-view\"><span class=\"question_type\">" + questionsBean.getQuestion_type().getQuestion_type() + "</span><textarea id=\"append-test\" style=\"display:none;\">" + video_introduction + "</textarea></div>" +
                "<div class='options'>" + value + "</div>" +
                "<div class=\"correlation_content\">" + knowledgePointHtml + statisticalDataHtml + analysisHtml + "</div>" +
                StringUtils.getJSQuote() +
                "<script type=\"text/javascript\">" +
                "  editormd.markdownToHTML(\"append-test1\", {tex: true,htmlDecode: true});" +
                " editormd.markdownToHTML(\"append-test2\", {tex: true,htmlDecode: true}); " +
                "editormd.markdownToHTML(\"append-test3\", {tex: true,htmlDecode: true});" +
                " editormd.markdownToHTML(\"append-test4\", {tex: true,htmlDecode: true}); " +
                "editormd.markdownToHTML(\"append-test0\", {tex: true,htmlDecode: true});" +
                "editormd.markdownToHTML(\"append-test5\", {tex: true, htmlDecode: true});" +
                "editormd.markdownToHTML(\"append-test6\", {tex: true, htmlDecode: true});" +

                "$(function() { testEditormdView2 = editormd.markdownToHTML(\"editormd-view\", {" +
                " htmlDecode      : true, taskList        : true, tex             : true," +
                " flowChart       : true, markdownSourceCode       : true, sequenceDiagram : true," +
                "}); }); " +


                "$(function() {" +
                "$(\".option\").click(function(){" +
                "if($(this).hasClass('end')){" +
                "return false;}" +
                " $(this).addClass('right').siblings().removeClass('right'); " +
                "var index = $(this).index(); " +
                "window.android.option(index);" +
                "})});" +
                "$(function () {\n" +
                "    $('.progress span').html()\n" +
                "    $('.progressA').css('width', $('.optionA span').html())\n" +
                "    $('.progressB').css('width', $('.optionB span').html())\n" +
                "    $('.progressC').css('width', $('.optionC span').html())\n" +
                "    $('.progressD').css('width', $('.optionD span').html())\n" +
                "    $('.progressE').css('width', $('.optionE span').html())\n" +
                "    $('.progressF').css('width', $('.optionF span').html())\n" +
                "    $('.progressUA').css('width', $('.optionUA span').html())" +
                "\n" +
                "})" +
                "</script>" +
                "</body><html>";
        // A null base URL loads the string directly; stylesheets and scripts come from whatever
        // the StringUtils quotes insert.
        webview.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);

    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before ButterKnife clears the bindings, while the field still
        // refers to it.
        super.onDestroyView();
        SystemUtils.destroyWebView(webview);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }

    public Bitmap getShareBitmap() {
        // Measuring with UNSPECIFIED specs sizes the WebView to its full content, so the bitmap
        // covers the whole page, not just the visible area.
        webview.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        webview.layout(0, 0, webview.getMeasuredWidth(), webview.getMeasuredHeight());
        webview.setDrawingCacheEnabled(true);
        webview.buildDrawingCache();
        // RGB_565 has no alpha channel and uses two bytes per pixel.
        Bitmap bm = Bitmap.createBitmap(webview.getMeasuredWidth(),
                webview.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas bigcanvas = new Canvas(bm);
        Paint paint = new Paint();
        int iHeight = bm.getHeight();
        bigcanvas.drawBitmap(bm, 0, iHeight, paint);
        // The WebView draws itself onto the canvas backed by bm, which is then returned.
        webview.draw(bigcanvas);
        return bm;
    }

    /**
     * 选择限选
     */
    public final class ChooseOption {
        /**
         * Called from the page script with the clicked row's index. It stores that index as the
         * answer along with the current Unix time in seconds. saveUserRecord runs before
         * nextPager, so the choice is stored before the page changes.
         */
        @JavascriptInterface
        public void option(String index) {
            //保存用户选择记录
            DoProblemsActivity activity = ((DoProblemsActivity) getActivity());
            ((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) DoProblemsActivity.recordList.get(i).get(j)).setAnswer(index);
            ((ExamPaperBean.DataBean.LastSubmitBean.RecordBean) DoProblemsActivity.recordList.get(i).get(j)).setTime(System.currentTimeMillis() / 1000 + "");

            ((DoProblemsActivity) getActivity()).saveUserRecord();
            //选择完成后跳转下一页
            ((DoProblemsActivity) getActivity()).nextPager();
        }
    }
}
