// Stand-in for MarkdownIt (imcloudfloating markdown-it-android, not served): a TextView showing the markdown rendered by commonmark.
package com.github.imcloudfloating.markdown;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

import kotlin.jvm.functions.Function1;

public class MarkdownIt extends TextView {

    private Function1<? super Uri, ?> urlClickListener;
    private boolean darkTheme;
    private boolean fitSystemTheme = true;

    public MarkdownIt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        applyTheme();
    }

    public void setMarkdownString(String markdown) {
        String html = HtmlRenderer.builder().build().render(Parser.builder().build().parse(markdown));
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        // Links go to the url click listener when one is set, else to the platform's URLSpan.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    if (urlClickListener != null) {
                        urlClickListener.invoke(Uri.parse(getURL()));
                    } else {
                        super.onClick(widget);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
        applyTheme();
    }

    public void setFitSystemTheme(boolean fitSystemTheme) {
        this.fitSystemTheme = fitSystemTheme;
        applyTheme();
    }

    public void setUrlClickListener(Function1<? super Uri, ?> listener) {
        this.urlClickListener = listener;
    }

    private void applyTheme() {
        boolean dark = fitSystemTheme
                ? (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                : darkTheme;
        setTextColor(dark ? 0xFFE6E6E6 : 0xFF222222);
        setLinkTextColor(dark ? 0xFF8AB4F8 : 0xFF1A73E8);
    }
}
