package provider;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

/**
 * 排序列表中的标题行（view type 2，数据为 -1）
 */
public class SortTitleProvider extends BaseItemProvider<Integer> {

    private final int type;

    public SortTitleProvider() {
        this(0);
    }

    public SortTitleProvider(int type) {
        this.type = type;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @NotNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, Integer data) {
    }
}
