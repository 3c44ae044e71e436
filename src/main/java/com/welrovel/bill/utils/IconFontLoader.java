/*
 * Searches a remote icon site inside a WebView and turns each result card into an Svg object.
 * loadIcons stores the callback in a static field, enables JavaScript, registers HtmlSourceBridge
 * as "local_obj" and loads the search page. IconPageClient waits 1500 ms after each page finishes,
 * then injects script that sends the inner HTML of the element with id "inmain" to the bridge. The
 * bridge parses that HTML with jsoup on the cached pool, builds path data and a drawable for each
 * icon, and posts the list to the main thread. Because the callback is static, a newer loadIcons
 * call receives results still in flight from an older one.
 */
package com.welrovel.bill.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.PathData;
import com.welrovel.bill.entity.Svg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class IconFontLoader {

    public static IconFontLoader.SvgCallback callback;

    @SuppressLint("SetJavaScriptEnabled")
    public static void loadIcons(WebView webView, String searchKey, int page, SvgCallback svgCallback) {
        callback=svgCallback;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The name must match window.local_obj in the injected script; page script can call only
        // the bridge's @JavascriptInterface methods.
        webView.addJavascriptInterface(new HtmlSourceBridge(), "local_obj");
        webView.setWebViewClient(new IconPageClient());

        try {
            // Form-encodes the search key for the query string, so a space becomes '+'. UTF-8 is
            // always available on the platform, so the catch path is not expected to run.
            String keyword = URLEncoder.encode(searchKey, "utf8");
            // 构建完整 URL
            String url = "https://www.iconfont.cn/search/index?searchType=icon&q=" + keyword + "&page=" + page + "&fromCollection=-1";
            LogUtils.e("url", url);
            webView.loadUrl(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    final static class IconPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.e("JsoupUtils", "onPageFinished ");
            // onPageFinished can fire more than once for one search, for example after a followed
            // redirect. Each time it schedules one extraction, so one search can lead to more than
            // one callback.
            AppExecutors.postToMainDelayed(() -> injectHtmlExtractor(view), 1500);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 记录网页的开始加载
            LogUtils.e("JsoupUtils", "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        // 防止跳出应用
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the original navigation, and the explicit loadUrl restarts it
            // in this view. That starts a new onPageStarted/onPageFinished cycle handled by this
            // client.
            view.loadUrl(url);
            return true;
        }

        private static void injectHtmlExtractor(WebView view) {
            // If the page has no element with id inmain, getElementById returns null and reading
            // innerHTML throws in page script. showSource is then never called and no callback
            // fires.
            view.loadUrl("javascript:window.local_obj.showSource(document.getElementById('inmain').innerHTML);");
        }
    }


    final static class HtmlSourceBridge {

        @JavascriptInterface
        public void showSource(String html) {
            // The platform calls interface methods on a WebView background thread, not the UI
            // thread. Parsing moves to the cached pool, where executeCached logs any
            // RuntimeException.
            AppExecutors.executeCached(() -> parseIcons(html));
        }

        private static void parseIcons(String html) {
            // Each div with class icon-twrap is one icon card.
            AbstractCollection iconCards = org.jsoup.Jsoup.parse(html).select("div.icon-twrap");
            LogUtils.e("JsoupUtils", "\u83b7\u53d6\u5b8c\u6bd5\uff0c\u5171" + iconCards.size() + "\u6761\u6570\u636e");

                List<Svg> svgs = new ArrayList<>();
            if (iconCards.size() > 0) {
                for (Element iconElement : (AbstractCollection<Element>) iconCards) {
                    // viewBox must hold four space-separated numbers with integer width and
                    // height; "0 0 1024 1024" gives width 1024 and height 1024. A card without an
                    // svg, or with a fractional size, throws here. executeCached logs the
                    // exception, and the whole parse ends with no callback.
                    String svgWidthInfo = iconElement.selectFirst("svg").attr("viewBox");
                    if (!TextUtils.isEmpty(svgWidthInfo)) {
                        // Splitting on a single space means a viewBox with doubled spaces yields
                        // more than four parts, and that card is skipped.
                        String[] svgWidthInfos = svgWidthInfo.split(" ");
                        if (svgWidthInfos != null && svgWidthInfos.length == 4) {
                            int width = Integer.parseInt(svgWidthInfos[2]);
                            int height = Integer.parseInt(svgWidthInfos[3]);
                            // 处理每个 SVG
                            List<PathData> pathDatas = new ArrayList<>();
                            // A card whose svg has no path elements adds nothing to the list.
                            AbstractCollection pathElements = iconElement.select("path");
                            // 获取所有的 path 节点
                            if (pathElements.size() > 0) {
                                for (Node pathElement : (AbstractCollection<Element>) pathElements) {
                                    PathData pathData = new PathData(pathElement.attr("d"));
                                    if (pathElement.hasAttr("fill")) {
                                        String color = pathElement.attr("fill");
                                        // Fill values shorter than 6 characters, such as "none" or
                                        // "#fff", fall back to gray; so does a 6+ character value
                                        // that parseColor does not accept.
                                        if (!TextUtils.isEmpty(color) && color.length() >= 6) {
                                            // 获取颜色
                                            try {
                                                pathData.setColor(Color.parseColor(color));
                                            } catch (IllegalArgumentException e) {
                                                pathData.setColor(Color.parseColor("#666666"));
                                            }
                                        } else {
                                            pathData.setColor(Color.parseColor("#666666"));
                                        }
                                    } else {
                                        pathData.setColor(Color.parseColor("#666666"));
                                    }
                                    pathDatas.add(pathData);
                                }
                                // Asks for a 50 dp square drawable and passes the viewBox width
                                // and height alongside the paths. A null result drops that icon.
                                Drawable drawable = SvgDrawableUtils.createDrawable(MyApplication.getInstance(), com.blankj.utilcode.util.ConvertUtils.dp2px(50), com.blankj.utilcode.util.ConvertUtils.dp2px(50), width, height, pathDatas);
                                if (drawable != null) {
                                    Svg svg = new Svg();
                                    svg.setDrawable(drawable);
                                    svg.setPaths(pathDatas);
                                    svg.setWidth(width);
                                    svg.setHeight(height);
                                    svgs.add(svg);
                                }
                            }
                        }
                    }
                }
            }
            // The list is delivered even when empty, provided a callback has been set. Posting to
            // main means onSvgsLoaded runs on the UI thread.
            if (callback!=null){
                AppExecutors.postToMain(()->deliverSvgs(svgs));
            }
        }

        private static void deliverSvgs(List<Svg> svgList) {
            // Reads the static field when the post runs, so it reaches whichever callback the
            // latest loadIcons call stored.
            callback.onSvgsLoaded(svgList);
        }
}
/**
 * Receives, on the main thread, the icons parsed from one extraction of the results page.
 */
public interface SvgCallback {
    /**
     * 加载完成后回调
     *
     * @param svgList 包含解析完成的SVG图标列表
     */
    void onSvgsLoaded(List<Svg> svgList);
}

}
