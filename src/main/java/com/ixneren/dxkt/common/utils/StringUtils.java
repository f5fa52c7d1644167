/*
 * Static string helpers with no shared state: emptiness and phone-shape checks, regex extraction
 * of capture groups and image src values, HTML tag strings that load scripts and stylesheets from
 * Android asset files, and rewriting of relative upload image paths in Markdown.
 */
package com.ixneren.dxkt.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils {


    /**
     * 验证字符串是否为空
     *
     * @param value 验证字符串
     * @return true or false
     */
    public static boolean isEmpty(String value) {
        // Both tests run on the trimmed text, so null, "   " and " NULL " all count as empty.
        return value == null || "".equalsIgnoreCase(value.trim()) || "null".equalsIgnoreCase(value.trim());
    }

    /**
     * 提取每次匹配中第一个分组的字符串
     */
    public static List<String> getlatex(String string, String rgex) {
        // Adds group 1 of each match in order, so the pattern needs a capturing group or group(1)
        // throws; with \$(.+?)\$ on a$x$b$y$ the result is [x, y], and no match gives an empty
        // list.
        List<String> list = new ArrayList<String>();
        Pattern pattern = Pattern.compile(rgex);// 匹配的模式
        Matcher m = pattern.matcher(string);
        while (m.find()) {
            int i = 1;
            list.add(m.group(i));
            i++;
        }
        return list;
    }


    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Checks only shape: a leading 1 and exactly 11 characters, so any 11-character text
        // starting with 1 passes.
        return str.startsWith("1") && str.length() == 11;
    }


    public static String getJSQuote() {
        return "<script src=\"file:///android_asset/jquery-1.9.1.min.js\"></script>"
                + "<script src=\"file:///android_asset/editor_md/latex/katex.min.js\"></script> "
                + "<script src=\"file:///android_asset/editor_md/lib/marked.min.js\"></script>"
                + "<script src=\"file:///android_asset/editor_md/lib/prettify.min.js\"></script>"
                + "<script src=\"file:///android_asset/editor_md/lib/raphael.min.js\"></script>"
                + "<script src=\"file:///android_asset/editor_md/lib/underscore.min.js\"></script>"
                + "<script src=\"file:///android_asset/editor_md/lib/sequence-diagram.min.js\"></script>"
                + "<script src=\"file:///android_asset/editor_md/lib/flowchart.min.js\"></script>"
                + "<script src=\"file:///android_asset/editor_md/lib/jquery.flowchart.min.js\"></script> "
                + "<script src=\"file:///android_asset/editor_md/editormd.js\"></script> ";
    }

    public static String getCSSQuote() {
        return "<link rel=\"stylesheet\" href=\"file:///android_asset/editor_md/css/editormd.preview.min.css\" />"
                + "<link rel=\"stylesheet\" href=\"file:///android_asset/editor_md/css/katex.min.css\" />"
                + "<link rel=\"stylesheet\" href=\"file:///android_asset/editor_md/css/style.css\" />";
    }


    public static ArrayList<String> getImgSrc(String htmlStr) {
        ArrayList<String> pics = new ArrayList<>();
        String img;
        Pattern p_image;
        Matcher m_image;

        // The greedy .* lets one match span from the first <img to a later >, and the inner loop
        // then adds every src value within that span, in order.
        String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(htmlStr);


        while (m_image.find()) {
            img = m_image.group();
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img); // 匹配src
            while (m.find()) {
                pics.add(m.group(1));
            }
        }
        return pics;
    }

    public static String HandleLatex(String s) {
        String s1 = s.replaceAll("!\\[\\]\\(/uploads", "![](https://quiz.example/uploads");
        return s1.replaceAll("!\\[\\]\\(/tiku_uploads", "![](http://files.example/tiku_uploads");
    }

    private static String replace_(String source) {

        Pattern pattern = Pattern.compile("\\$\\$(.*?)\\$\\$");
        Matcher matcher = pattern.matcher(source);

        // Splitting on the same pattern makes split[k] the text before the k-th formula; Java
        // drops trailing empty pieces, so a$$x$$$$y$$ splits to just [a] and the catch below
        // writes the second formula alone.
        String[] split = source.split("\\$\\$(.*?)\\$\\$");
        StringBuilder stringBuilder = new StringBuilder();

        int index = 0;

        while (matcher.find()) {
            // 获取公式
            String s = matcher.group().replaceAll("_", "\\\\_");
            try {
                stringBuilder.append(split[index] + s);
            } catch (ArrayIndexOutOfBoundsException exception) {
                // 处理公式在最后情况
                stringBuilder.append(s);
            }

            index++;
        }

        // Adds the text after the last formula: a$$x_1$$b splits to [a, b], the loop writes
        // a$$x\_1$$ and this step adds b.
        if (index < split.length) {
            stringBuilder.append(split[index]);
        }

        return stringBuilder.toString();

    }
}
