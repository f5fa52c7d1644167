/*
 * Binds one wrong-question row: the date, the paper title and a preview of the question. The
 * preview puts the question type in front of the text and strips markup according to that type. It
 * then renders each $$...$$ formula to a bitmap with JLaTeXMath, lays that bitmap over the
 * formula's text as an ImageSpan, and finally colours the type prefix. getlatex is a standalone
 * helper that returns the first group of each regex match.
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.common.utils.StringUtils;
import com.ixneren.dxkt.modules.discovery.domain.ErrorQuestionListBean;
import com.example.doxue.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.TeXFormula;
import org.scilab.forge.jlatexmath.core.TeXIcon;

public class ErrorQuestionListAdapter extends BaseQuickAdapter<ErrorQuestionListBean.DataBean, BaseViewHolder> {
    private Context context;

    public ErrorQuestionListAdapter(int layoutResId, @Nullable List<ErrorQuestionListBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, ErrorQuestionListBean.DataBean item) {

        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvQuestion = helper.getView(R.id.tv_question);

        // The text is a space, the type, three spaces and then the question; the later highlight
        // covers the space, the type and one space after it.
        String mLatex = " " + item.getQuestion().getQuestion_type().getQuestion_type() + "   " + item.getQuestion().getQuestion();
        String question_type = item.getQuestion().getQuestion_type().getQuestion_type();
        String latext;
        // Cloze and reading-comprehension questions lose every <...> tag, matched shortest first,
        // and are cut to 150 characters, so a 400-character text keeps its first 150. A $$ pair
        // split by the cut no longer matches and stays as plain text. Other types lose image links
        // of the form ![](...) and every \phantom{...}.
        if ("完形填空".equals(question_type) || "阅读理解".equals(question_type)) {
            String replace = mLatex.replaceAll("<(.*?)>", "");
            latext = replace.substring(0, Math.min(150, replace.length()));
        } else {
            String replace = mLatex.replaceAll("!\\[\\]\\((.*?)\\)", "");
            latext = replace.replaceAll("\\\\phantom\\{(.+?)\\}", "");
        }

        // The pattern's group holds the body between each pair of $$.
        List<String> latexlist = StringUtils.getlatex(latext, "\\$\\$(.*?)\\$\\$");
        SpannableString spannablestring = new SpannableString(latext);
        int searchFrom = 0;
        for (int i = 0; i < latexlist.size(); i++) { //给巨式做标记
            // The screen width in pixels is the largest width the formula icon may take, since
            // setIsMaxWidth is true.
            int w = context.getResources().getDisplayMetrics().widthPixels;
            String latex1 = "$$" + latexlist.get(i) + "$$";
            TeXFormula formula = TeXFormula.getPartialTeXFormula(latexlist.get(i));
            TeXIcon icon = formula.new TeXIconBuilder().setStyle(2).setSize(14).setWidth(2, w, 0).setIsMaxWidth(true).setInterLineSpacing(2, AjLatexMath.getLeading(14)).build();
            Bitmap image = Bitmap.createBitmap(icon.getIconWidth(), icon.getIconHeight(), Bitmap.Config.ARGB_8888);
            Canvas g2 = new Canvas(image);
            // Painting white first gives the formula an opaque background inside the row.
            g2.drawColor(Color.WHITE);
            icon.paintIcon(g2, 0, 0);
            ImageSpan imageSpan = new ImageSpan(context, image, DynamicDrawableSpan.ALIGN_BASELINE);
            // Each search starts after the previous formula, so a formula repeated word for word
            // gets its own span at each occurrence.
            int start = latext.indexOf(latex1, searchFrom);
            // The span covers the formula together with its $$ signs: "$$x^2$$" found at index 10
            // covers 10 to 17.
            spannablestring.setSpan(imageSpan, start, start + latex1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchFrom = start + latex1.length();

        }
        // With a 4-character type the coloured range is 0 to 6: the leading space, the type and
        // the first of the three spaces.
        spannablestring.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.theme)), 0, item.getQuestion().getQuestion_type().getQuestion_type().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablestring.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), 0, item.getQuestion().getQuestion_type().getQuestion_type().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvQuestion.setText(spannablestring);
        tvTime.setText(MyTimeUtils.TimeStamp2date("yyyy-MM-dd", Long.valueOf(item.getCtime())));
        tvTitle.setText(item.getPaper().getPaper());

    }

    /**
     * Returns group 1 of every match of rgex in string, in order; no match gives an empty list.
     * For "a $$x$$ b $$y$$" with the $$ pattern it gives x and then y.
     */
    public List<String> getlatex(String string, String rgex) {
        List<String> list = new ArrayList<String>();
        Pattern pattern = Pattern.compile(rgex);
        Matcher m = pattern.matcher(string);
        while (m.find()) {
            int i = 1;
            list.add(m.group(i));
            i++;
        }
        return list;
    }

}
