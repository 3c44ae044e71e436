/*
 * Drives a sortable, draggable list of integer items using two BRVAH item providers: a title
 * provider and an item provider. An item equal to -1 is given view type 2 and every other value
 * type 1. Each provider's declared item type decides which one draws it. The second constructor
 * passes a type to the title provider and makes items checkable; the first does neither. dataType,
 * layoutType, timestamp and multiSelect are only stored and returned here.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.DraggableModule;

import provider.SortItemProvider;
import provider.SortTitleProvider;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Implementing DraggableModule turns on the library's drag-and-swipe support for this adapter.
 */
public class MultiTypeSortAdapter extends BaseProviderMultiAdapter<Integer>
        implements DraggableModule {

    private int dataType;

    private boolean multiSelect;

    private int layoutType;

    private long timestamp;

    /**
     * Uses the title provider's default constructor and leaves the item provider's checkable
     * setting untouched; the click listener is passed to the item provider.
     */
    public MultiTypeSortAdapter(boolean multiSelect, SortItemProvider.ClickListener clickListener) {
        this.multiSelect = multiSelect;
        addItemProvider(new SortTitleProvider());
        SortItemProvider sortItemProvider = new SortItemProvider();
        sortItemProvider.setClickListener(clickListener);
        addItemProvider(sortItemProvider);
    }

    public MultiTypeSortAdapter(int type, boolean multiSelect, SortItemProvider.ClickListener clickListener) {
        this.multiSelect = multiSelect;
        addItemProvider(new SortTitleProvider(type));
        SortItemProvider sortItemProvider = new SortItemProvider();
        sortItemProvider.setCheckable(true);
        sortItemProvider.setClickListener(clickListener);
        addItemProvider(sortItemProvider);
    }

    @Override
    public int getItemType(@NonNull List<? extends Integer> data, int position) {
        // The comparison unboxes the element, so a null entry in the data throws
        // NullPointerException.
        if (data.get(position) == -1) {
            return 2;
        }
        return 1;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getDataType() {
        return dataType;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
