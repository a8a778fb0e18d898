/*
 * Intercepts WebView navigation with the same link scheme as NounExplanationURLSpan, plus video
 * links that are passed to an optional OnVideoClick listener. Every non-empty URL is handled by
 * the app instead of loaded by the WebView, except a popup link that has no '=' or fails to
 * decode. Only those and an empty URL reach the default WebViewClient behaviour.
 */
package com.brivavik.bizranking.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivavik.bizranking.dialog.DiscountDialog;
import com.brivavik.bizranking.dialog.NounExplanationDialog;
import com.brivavik.bizranking.utils.LinkClickUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NounExplanationWebViewClient extends WebViewClient {

    private Context context;
    private OnVideoClick videoClickListener;

    /**
     * Without a listener, video links are still consumed but have no effect.
     */
    public NounExplanationWebViewClient(Context context){
        this.context = context;
    }

    public NounExplanationWebViewClient(Context context, OnVideoClick videoClickListener){
        this.context = context;
        this.videoClickListener = videoClickListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)){
            if (url.contains("guiderank://popup?")){
                int equalIndex = url.indexOf("=");
                if (equalIndex>=0){
                    try {
                        String explanationContent = URLDecoder.decode(url.substring(equalIndex + 1), "utf-8");
                        NounExplanationDialog dialog =
                                new NounExplanationDialog(context, explanationContent);
                        dialog.show();
                        // Returns true only after the dialog is shown; otherwise control falls
                        // through to the default handling at the end.
                        return true;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }else if (url.contains("guiderank://video")){
                int equalIndex = url.indexOf("=");
                if (equalIndex>=0){
                    // The path is everything after the first '=', passed on without URL decoding.
                    String videoPath = url.substring(equalIndex + 1);
                    if (videoClickListener!=null){
                        videoClickListener.onVideoClick(videoPath);
                    }
                }
                // Consumed even when there is no '=' or no listener.
                return true;
            }else if (url.contains("guiderank://searchOption?")){
                // Parsed exactly as in NounExplanationURLSpan: name decoded, id and count taken
                // raw after each '='.
                String [] subs = url.split("&");
                if (subs.length>=3){
                    String optionName = null;
                    String optionId = null;
                    String optionBizCount = null;
                    try {
                        optionName = URLDecoder.decode(subs[0].substring(subs[0].indexOf("=")+1), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    optionId = subs[1].substring(subs[1].indexOf("=")+1);
                    optionBizCount = subs[2].substring(subs[2].indexOf("=")+1);
                    new DiscountDialog(context, optionName, optionId, optionBizCount).show();
                }
                return true;
            }else {
                // Any other non-empty URL, web pages included, goes to LinkClickUtil and never
                // loads in this WebView.
                LinkClickUtil.click(context, url);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    public interface OnVideoClick{
        void onVideoClick(String videoPath);
    }
}
