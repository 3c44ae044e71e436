package empty;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表无数据时显示的空视图
 */
public class EmptyStateHolder extends TextView {

    public EmptyStateHolder(Context context) {
        super(context);
        setText("暂无账单");
        setGravity(Gravity.CENTER);
        int padding = (int) (60 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }
}
