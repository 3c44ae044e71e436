/*
 * Buy or sell record of a self-defined investment (and of a monetary fund opened from
 * StockSelfInfoActivity): extras "stockAssetId", "type" (2 buy, 1 sell) or "stockInfoId" to edit.
 * Both hold money rather than shares, which is the record that AddMonetaryStockInfoActivity keeps
 * (unit cost 1, amount as quantity, optional automatic income), so this screen is that editor
 * with its own wording and the same layout and binding.
 */
package com.welrovel.bill.activity.stock;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class AddSelfStockInfoActivity extends AddMonetaryStockInfoActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (title != null && !isFinishing()) {
            title.setText(title.getText().toString().replace("基金", "理财"));
        }
    }
}
