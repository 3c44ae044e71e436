package com.welrovel.bill.utils;

import br.tiagohm.markdownview.css.StyleSheet;

/**
 * The app's style sheet for MarkdownView documents; the markdown view in use applies no CSS, so it
 * adds no rules.
 */
public class MarkdownConfig implements StyleSheet {
}
