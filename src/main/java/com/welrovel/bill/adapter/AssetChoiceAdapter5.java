package com.welrovel.bill.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Items are Asset or StockAsset; anything that is not an Asset is cast to StockAsset. A row's
 * check shows whether the item is displayed in the book set by setBookId.
 */
public class AssetChoiceAdapter5 extends BaseQuickAdapter<Object, BaseViewHolder> {
    private long bookId;

    public AssetChoiceAdapter5(List<Object> data) {
        super(R.layout.item_child_asset_choice, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull Object objItem) {
        ImageView imageView = helper.findView(R.id.check_box);
        if (objItem instanceof Asset) {
            Asset item = (Asset) objItem;
            helper.setText(R.id.asset_name, item.getAssetName());
            ImageView icon = (ImageView) helper.getView(R.id.asset_icon);
            ImageUtils.setIconImageForVip(getContext(), icon, item.getCurrentIcon());
            boolean show = true;
            // An empty showBook means shown in every book; otherwise it is shown only in the books
            // listed.
            if (!item.getShowBook().isEmpty()) {
                if (!item.getShowBook().contains(bookId)) {
                    show = false;
                }
            }
            if (show) {
                imageView.setImageResource(R.mipmap.ic_check);
            } else {
                imageView.setImageResource(R.mipmap.ic_not_check);
            }
            helper.findView(R.id.total_layout).setOnClickListener(v -> {
                // 点击后切换状态：当前未展示则变为展示
                boolean checked = false;
                // checked is the new state: true only when a non-empty list lacks bookId. An empty
                // list, meaning all books, counts as shown, so a tap hides it.
                if (!item.getShowBook().isEmpty()) {
                    if (!item.getShowBook().contains(bookId)) {
                        checked = true;
                    }
                }
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_check);
                } else {
                    imageView.setImageResource(R.mipmap.ic_not_check);
                }
                // Showing adds bookId; once every book from getAccountBookList(true) is listed,
                // the list is cleared back to the empty "all books" form, e.g. books {1,2,3}, list
                // {1,2} plus 3 gives empty.
                if (checked && !item.getShowBook().contains(bookId)) {
                    item.getShowBook().add(bookId);
                    List<AccountBook> accountBookList = AccountBookRepository.getAccountBookList(true);
                    boolean isAll = true;
                    for (AccountBook accountBook : accountBookList) {
                        if (!item.getShowBook().contains(accountBook.getAccountBookId())) {
                            isAll = false;
                            break;
                        }
                    }
                    // 全选之后清空展示列表
                    if (isAll) {
                        item.getShowBook().clear();
                    }
                    AssetRepository.saveAssetAndNotify(item);
                } else if (!checked) {
                    // Hiding from the empty "all" state first expands it to every book id, then
                    // removes this one, e.g. books {1,2,3} hiding 2 gives {1,3}.
                    if (item.getShowBook().isEmpty()) {
                        List<AccountBook> bookList = AccountBookRepository.getAccountBookList(true);
                        for (AccountBook book : bookList) {
                            item.getShowBook().add(book.getAccountBookId());
                        }
                        item.getShowBook().remove(bookId);
                    } else {
                        item.getShowBook().remove(bookId);
                    }
                    AssetRepository.saveAssetAndNotify(item);
                }
            });
        } else {
            StockAsset item = (StockAsset) objItem;
            helper.setText(R.id.asset_name, item.getName());
            ImageView icon = (ImageView) helper.getView(R.id.asset_icon);
            ImageUtils.setIconImageForVip(getContext(), icon, "ic_asset_stock");
            boolean show = true;
            if (!item.getShowBook().isEmpty()) {
                if (!item.getShowBook().contains(bookId)) {
                    show = false;
                }
            }
            if (show) {
                imageView.setImageResource(R.mipmap.ic_check);
            } else {
                imageView.setImageResource(R.mipmap.ic_not_check);
            }
            helper.findView(R.id.total_layout).setOnClickListener(v -> {
                // 点击后切换状态：当前未展示则变为展示
                boolean checked = false;
                // Same toggle rules as the Asset branch, but persisted through StockAssetAction.
                if (!item.getShowBook().isEmpty()) {
                    if (!item.getShowBook().contains(bookId)) {
                        checked = true;
                    }
                }
                if (checked) {
                    imageView.setImageResource(R.mipmap.ic_check);
                } else {
                    imageView.setImageResource(R.mipmap.ic_not_check);
                }
                if (checked && !item.getShowBook().contains(bookId)) {
                    item.getShowBook().add(bookId);
                    List<AccountBook> accountBookList = AccountBookRepository.getAccountBookList(true);
                    boolean isAll = true;
                    for (AccountBook accountBook : accountBookList) {
                        if (!item.getShowBook().contains(accountBook.getAccountBookId())) {
                            isAll = false;
                            break;
                        }
                    }
                    // 全选之后清空展示列表
                    if (isAll) {
                        item.getShowBook().clear();
                    }
                    StockAssetAction.saveAndNotify(item);
                } else if (!checked) {
                    if (item.getShowBook().isEmpty()) {
                        List<AccountBook> bookList = AccountBookRepository.getAccountBookList(true);
                        for (AccountBook book : bookList) {
                            item.getShowBook().add(book.getAccountBookId());
                        }
                        item.getShowBook().remove(bookId);
                    } else {
                        item.getShowBook().remove(bookId);
                    }
                    StockAssetAction.saveAndNotify(item);
                }
            });
        }
    }

    public void setBookId(long bookId) {
        // Every row's check depends on bookId, so the whole list is redrawn.
        this.bookId = bookId;
        notifyDataSetChanged();
    }
}
