/*
 * Handles taps on links in styled text by the URL's shape. Popup links open an explanation dialog
 * with decoded text, and searchOption links open a DiscountDialog built from three query values.
 * Any other non-empty URL goes to LinkClickUtil, and an empty URL does nothing.
 */
package com.brivavik.bizranking.webview;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.brivavik.bizranking.dialog.DiscountDialog;
import com.brivavik.bizranking.dialog.NounExplanationDialog;
import com.brivavik.bizranking.utils.LinkClickUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NounExplanationURLSpan extends URLSpan {

    public NounExplanationURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        Context context = widget.getContext();
        if (!TextUtils.isEmpty(url)){
            if (url.contains("guiderank://popup?")){
                int equalIndex = url.indexOf("=");
                if (equalIndex>=0){
                    try {
                        String explanationContent = URLDecoder.decode(url.substring(equalIndex + 1), "utf-8");
                        NounExplanationDialog dialog =
                                new NounExplanationDialog(context, explanationContent);
                        dialog.show();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }else if (url.contains("guiderank://searchOption?")){
                String [] subs = url.split("&");
                if (subs.length>=3){
                    String optionName = null;
                    String optionId = null;
                    String optionBizCount = null;
                    try {
                        // Only the name is URL-decoded; if decoding throws, it stays null and the
                        // dialog still opens.
                        optionName = URLDecoder.decode(subs[0].substring(subs[0].indexOf("=")+1), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // A segment without '=' makes indexOf return -1, so substring(0) keeps the
                    // whole segment.
                    optionId = subs[1].substring(subs[1].indexOf("=")+1);
                    optionBizCount = subs[2].substring(subs[2].indexOf("=")+1);
                    new DiscountDialog(context, optionName, optionId, optionBizCount).show();
                }

            }else
                LinkClickUtil.click(context, url);
        }
    }
}
