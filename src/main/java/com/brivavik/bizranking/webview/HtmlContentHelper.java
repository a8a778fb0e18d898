package com.brivavik.bizranking.webview;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 服务端富文本转为 Spanned。
 */
public class HtmlContentHelper {

    /**
     * A null text gives an empty Spanned.
     */
    public static Spanned fromHtml(String html) {
        return fromHtmlWithImageGetter(html, Html.FROM_HTML_MODE_LEGACY, null, null);
    }

    public static Spanned fromHtmlWithImageGetter(String html, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, flags, imageGetter, tagHandler);
        }
        return Html.fromHtml(source, imageGetter, tagHandler);
    }

    /**
     * Plain text from the server keeps its line breaks: each newline becomes a br before parsing.
     */
    public static Spanned formatHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            return fromHtml("");
        }
        return fromHtml(text.replace("\r\n", "<br>").replace("\n", "<br>"));
    }
}
