// Stand-in for tiagohm's MarkdownView (not served): a TextView showing the markdown rendered by commonmark.
package br.tiagohm.markdownview;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import br.tiagohm.markdownview.css.StyleSheet;

public class MarkdownView extends TextView {

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Styles belong to the library's HTML page; this TextView has none to apply them to. */
    public MarkdownView addStyleSheet(StyleSheet styleSheet) {
        return this;
    }

    public void loadMarkdownFromAsset(String path) {
        try (InputStream in = getContext().getAssets().open(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            loadMarkdown(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            setText("");
        }
    }

    private void loadMarkdown(String markdown) {
        String html = HtmlRenderer.builder().build().render(Parser.builder().build().parse(markdown));
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
    }
}
