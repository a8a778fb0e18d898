/*
 * A Glide URL that also sends a "secret" request header; a null secret becomes an empty header
 * value.
 */
package com.brivavik.bizranking.image.desUrl;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

/**
 * 会话图片地址：加载时带上会话密钥，缓存仍按地址区分。
 */
public class ImageSourceUrl extends GlideUrl {

    public ImageSourceUrl(String url, String secret) {
        super(url, new LazyHeaders.Builder().addHeader("secret", secret == null ? "" : secret).build());
    }
}
