/*
 * Turns an HTML passage into text in which each bracketed segment becomes a numbered, clickable
 * blank drawn by ReplaceSpan. Text placed in a blank is kept by position, both before and after
 * the passage is built, so it survives a rebuild. It can also report a blank's rectangle inside
 * the TextView, for example to place a popup. mWidthStr must be set before makeData, because each
 * span reads it when it is created.
 */
package com.ixneren.dxkt.modules.discovery.view;

import android.graphics.RectF;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文章里每个 [..] 换成一个可点的空（ReplaceSpan），并能往空里填字、求空在 TextView 里的位置
 */
public class SpanController {
    /**
     * 空的宽度按这段文字（最长的选项）
     */
    public String mWidthStr;
    /**
     * Blanks in the order they appear in the text, so list index equals blank position.
     */
    private final List<ReplaceSpan> spans = new ArrayList<>();
    /**
     * Not cleared by makeData, so filled text is restored when the passage is built again.
     */
    private final Map<Integer, String> filled = new HashMap<>();
    private SpannableStringBuilder text;
    private TextView textView;

    public void makeData(ReplaceSpan.OnClick onClick, TextView textView, String source) {
        this.textView = textView;
        spans.clear();
        // Positions below refer to the plain text after HTML parsing, not to the raw source.
        text = new SpannableStringBuilder(Html.fromHtml(source));
        // Matches a bracket pair with no brackets inside. For example, "a [3] b" yields "[3]", and
        // the nested "[[x]]" matches only "[x]".
        Matcher matcher = Pattern.compile("\\[[^\\[\\]]*\\]").matcher(text.toString());
        while (matcher.find()) {
            int position = spans.size();
            // Strips the brackets, so "[3]" shows as "3" until something is filled in.
            String label = matcher.group().substring(1, matcher.group().length() - 1);
            // Text already filled for this position takes priority over the label.
            ReplaceSpan span = new ReplaceSpan(position, filled.containsKey(position) ? filled.get(position) : label, mWidthStr);
            spans.add(span);
            text.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A second span over the same range makes the blank clickable. Each click passes on
            // this blank's own span and position.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onClick.OnClick(textView, widget.getId(), span, position);
                }

                // Left empty so the blank is not recoloured or underlined like a link; ReplaceSpan
                // draws its own line.
                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod, the TextView does not pass taps on to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }

    /**
     * 往第 position 个空里填字；还没有文章时先记下，生成时填入
     */
    public void setData(String content, Object tag, int position) {
        // Recorded even when the passage is not built yet, so makeData can use it later. The tag
        // argument is not used.
        filled.put(position, content);
        if (position < spans.size()) {
            spans.get(position).mText = content;
            // Setting the same text again makes the TextView lay it out anew, so getSize picks up
            // the new width.
            textView.setText(text);
        }
    }

    public ReplaceSpan getSpan(int position) {
        // Throws if position is not below the number of blanks found.
        return spans.get(position);
    }

    /**
     * 空在 TextView 内容里的位置（不含滚动）
     */
    public RectF drawSpanRect(TextView v, ReplaceSpan span) {
        Layout layout = v.getLayout();
        int start = text.getSpanStart(span);
        // Returns an empty rectangle if the view has not been laid out yet or the span is not in
        // the current text.
        if (layout == null || start < 0) {
            return new RectF();
        }
        int line = layout.getLineForOffset(start);
        float left = layout.getPrimaryHorizontal(start) + v.getPaddingLeft();
        // Width comes from the span's own getSize with the view's paint, so it includes the 20 px
        // padding.
        float right = left + span.getSize(v.getPaint(), text, start, text.getSpanEnd(span), null);
        // Covers the full height of the blank's line. It uses only the start offset, so a blank
        // wrapped onto two lines is measured as if it sat on its first line.
        return new RectF(left, layout.getLineTop(line) + v.getPaddingTop(), right, layout.getLineBottom(line) + v.getPaddingTop());
    }
}
