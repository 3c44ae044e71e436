/* Binds the views and click handlers of CurrencyChoiceActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.currency;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class CurrencyChoiceActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private CurrencyChoiceActivity target;

    @UiThread
    public CurrencyChoiceActivity_ViewBinding(CurrencyChoiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CurrencyChoiceActivity_ViewBinding(final CurrencyChoiceActivity target, View source) {
        super(target, source);
        this.target = target;
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
        target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CurrencyChoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.searchEdit = null;
        target.dataList = null;
        super.unbind();
    }
}
