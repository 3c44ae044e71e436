package com.welrovel.bill.activity.markdown;

import android.app.Activity;
import android.text.Editable;
import android.widget.EditText;

/**
 * Applies markdown syntax to the text or selection of the summary editor, for the toolbar of
 * MarkdownEditActivity.
 */
public class MarkdownEditor {

    private final EditText editText;

    public MarkdownEditor(Activity activity, EditText editText) {
        this.editText = editText;
    }

    private int start() {
        return Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
    }

    private int end() {
        return Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
    }

    /**
     * Puts the marker on both sides of the selection; without a selection the cursor lands
     * between the two markers.
     */
    private void wrap(String marker) {
        Editable text = editText.getText();
        int start = start();
        int end = end();
        text.insert(end, marker);
        text.insert(start, marker);
        editText.setSelection(start + marker.length(), end + marker.length());
    }

    private int lineStart(int position) {
        String text = editText.getText().toString();
        int index = text.lastIndexOf('\n', Math.max(0, position - 1));
        return position == 0 ? 0 : index + 1;
    }

    /**
     * Adds the prefix to each line of the selection, or removes it where every line has it.
     */
    private void togglePrefix(String prefix, boolean numbered) {
        Editable text = editText.getText();
        int start = lineStart(start());
        int end = end();
        String block = text.subSequence(start, end).toString();
        String[] lines = block.split("\n", -1);
        boolean allPrefixed = true;
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].startsWith(numbered ? (i + 1) + ". " : prefix)) {
                allPrefixed = false;
            }
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            String mark = numbered ? (i + 1) + ". " : prefix;
            result.append(allPrefixed ? lines[i].substring(mark.length()) : mark + lines[i]);
            if (i < lines.length - 1) {
                result.append('\n');
            }
        }
        text.replace(start, end, result);
        editText.setSelection(start + result.length());
    }

    /**
     * Inserts a block on lines of its own at the cursor.
     */
    private void insertBlock(String block, int cursorOffset) {
        Editable text = editText.getText();
        int start = start();
        String before = start > 0 && text.charAt(start - 1) != '\n' ? "\n" : "";
        text.replace(start, end(), before + block);
        editText.setSelection(start + before.length() + cursorOffset);
    }

    public void wrapBold() {
        wrap("**");
    }

    public void wrapItalic() {
        wrap("*");
    }

    public void wrapStrikethrough() {
        wrap("~~");
    }

    public void insertInlineCode() {
        wrap("`");
    }

    /**
     * Sets the current line to a heading of the level, replacing a heading it already has.
     */
    public void setHeading(int level) {
        Editable text = editText.getText();
        int start = lineStart(start());
        int hashes = 0;
        while (start + hashes < text.length() && text.charAt(start + hashes) == '#') {
            hashes++;
        }
        int remove = hashes;
        if (hashes > 0 && start + hashes < text.length() && text.charAt(start + hashes) == ' ') {
            remove++;
        }
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < level; i++) {
            prefix.append('#');
        }
        prefix.append(' ');
        text.replace(start, start + remove, prefix);
        editText.setSelection(Math.min(text.length(), end() + prefix.length() - remove));
    }

    public void toggleOrderedList() {
        togglePrefix("", true);
    }

    public void toggleUnorderedList() {
        togglePrefix("- ", false);
    }

    public void toggleQuote() {
        togglePrefix("> ", false);
    }

    public void insertCodeBlock() {
        String selected = editText.getText().subSequence(start(), end()).toString();
        insertBlock("```\n" + selected + "\n```\n", 4 + selected.length());
    }

    public void insertDivider() {
        insertBlock("\n---\n", 5);
    }

    public void insertImage() {
        String selected = editText.getText().subSequence(start(), end()).toString();
        String image = "![" + selected + "]()";
        int start = start();
        editText.getText().replace(start, end(), image);
        editText.setSelection(start + image.length() - 1);
    }

    public void insertLink() {
        String selected = editText.getText().subSequence(start(), end()).toString();
        String link = "[" + selected + "]()";
        int start = start();
        editText.getText().replace(start, end(), link);
        editText.setSelection(start + link.length() - 1);
    }

    /**
     * A table with a header row and the given number of body rows and columns.
     */
    public void insertTable(int row, int col) {
        StringBuilder table = new StringBuilder();
        StringBuilder header = new StringBuilder("|");
        StringBuilder divider = new StringBuilder("|");
        StringBuilder body = new StringBuilder("|");
        for (int c = 0; c < col; c++) {
            header.append(" 标题 |");
            divider.append(" --- |");
            body.append("  |");
        }
        table.append(header).append('\n').append(divider).append('\n');
        for (int r = 0; r < row; r++) {
            table.append(body).append('\n');
        }
        insertBlock(table.toString(), 2);
    }
}
