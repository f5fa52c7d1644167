/*
 * Shows search results as plain text with each $$…$$ formula swapped for a bitmap drawn with
 * jlatexmath. Markup is stripped first. The layout keyword is stored through its setter but
 * convert does not read it.
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.StringUtils;
import com.ixneren.dxkt.modules.discovery.domain.QuestionSearchResultBean;
import com.example.doxue.R;

import java.util.List;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.TeXFormula;
import org.scilab.forge.jlatexmath.core.TeXIcon;

public class SearchQuestionResultAdapter extends BaseQuickAdapter<QuestionSearchResultBean.DataBean, BaseViewHolder> {
    private Context context;
    private String keyWord="";
    public SearchQuestionResultAdapter(int layoutResId, @Nullable List<QuestionSearchResultBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }
    public void setkeyWord(String keyWord){
        this.keyWord=keyWord;
    }
    @Override
    protected void convert(BaseViewHolder helper, QuestionSearchResultBean.DataBean item) {
        TextView tvresult = helper.getView(R.id.tv_result);
        String mLatex = item.getQuestion();
        String question_type = item.getQuestion_type();
        String content;
        // Question types other than the two named (cloze and reading comprehension) lose markdown
        // image links, HTML tags and \phantom{…} groups. Those two types only lose tags and are
        // cut to their first 150 characters.
        if (!"完形填空".equals(question_type) && !"阅读理解".equals(question_type)) {
            content = mLatex.replaceAll("!\\[\\]\\((.*?)\\)", "").replaceAll("<(.*?)>", "");
            content = content.replaceAll("\\\\phantom\\{(.+?)\\}", "");
        } else {
            content = mLatex.replaceAll("<(.*?)>", "");
            content = content.substring(0, Math.min(150, content.length()));
        }
        // Each entry is treated as the text between the delimiters, because the loop wraps it in
        // $$ again to find it in content.
        List<String> latexlist = StringUtils.getlatex(content, "\\$\\$(.*?)\\$\\$");
        SpannableString spannablestring = new SpannableString(content);
        int from = 0;
        for (int i = 0; i < latexlist.size(); i++) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            String latex = "$$" + latexlist.get(i) + "$$";
            // Searching from the end of the last match sends repeated formulas to successive
            // spots: in "a $$x$$ b $$x$$" the first search finds 2 and sets from to 7, so the
            // second finds 10.
            int start = content.indexOf(latex, from);
            from = start + latex.length();
            TeXFormula formula = TeXFormula.getPartialTeXFormula(latexlist.get(i));
            // The maximum render width is the screen width, so long formulas wrap rather than run
            // off the row.
            TeXIcon icon = formula.new TeXIconBuilder()
                    .setStyle(2)
                    .setSize(22)
                    .setWidth(2, screenWidth, 0)
                    .setIsMaxWidth(true)
                    .setInterLineSpacing(9,
                            AjLatexMath.getLeading(32))
                    .build();
            // A white background is painted before the formula. If building the bitmap or span
            // throws, that formula stays as raw $$…$$ text and the rest still render.
            try {
                Bitmap image = Bitmap.createBitmap(icon.getIconWidth(), icon.getIconHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(image);
                canvas.drawColor(Color.WHITE);
                icon.paintIcon(canvas, 0, 0);
                ImageSpan imageSpan = new ImageSpan(context, image, 1);
                spannablestring.setSpan(imageSpan, start,
                        start + latex.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvresult.setText(spannablestring);
    }
}
