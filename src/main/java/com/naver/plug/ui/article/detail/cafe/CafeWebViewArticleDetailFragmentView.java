/*
 * Shows a cafe article by loading its web page in a WebView built in code, with no layout
 * resource. The URL is built at view creation, so it uses the host configured at that moment.
 */
package com.naver.plug.ui.article.detail.cafe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.naver.glink.android.sdk.G;
import com.naver.plug.ui.base.FragmentView;

/**
 * A cafe article shown as its web page at the configured host.
 */
public class CafeWebViewArticleDetailFragmentView extends FragmentView {
    private final int articleId;

    private CafeWebViewArticleDetailFragmentView(Context context, int articleId) {
        super(context);
        this.articleId = articleId;
    }

    public static CafeWebViewArticleDetailFragmentView newInstance(Context context, int articleId) {
        return new CafeWebViewArticleDetailFragmentView(context, articleId);
    }

    public String getUrl() {
        // For example, article 42 gives the configured webHost followed by "/articles/42"; the
        // host is read from G.configure() at each call.
        return G.configure().hosts.webHost + "/articles/" + articleId;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        WebView webView = new WebView(getContext());
        webView.loadUrl(getUrl());
        return webView;
    }
}
