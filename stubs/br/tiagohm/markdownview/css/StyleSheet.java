// Stand-in for MarkdownView's StyleSheet (tiagohm MarkdownView, not served): the stand-in view renders without CSS.
package br.tiagohm.markdownview.css;

public interface StyleSheet {
}
