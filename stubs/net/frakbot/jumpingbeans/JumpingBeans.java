// Stand-in for JumpingBeans (net.frakbot:jumpingbeans, not served): appends the dots to the text, without the jump.
package net.frakbot.jumpingbeans;

import android.text.TextUtils;
import android.widget.TextView;

public final class JumpingBeans {

    private JumpingBeans() {
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public static final class Builder {
        private final TextView textView;
        private boolean dots;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            dots = true;
            return this;
        }

        public JumpingBeans build() {
            if (dots) {
                textView.setText(TextUtils.concat(textView.getText(), "..."));
            }
            return new JumpingBeans();
        }
    }
}
