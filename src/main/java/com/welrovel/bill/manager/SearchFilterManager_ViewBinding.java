package com.welrovel.bill.manager;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

/**
 * Binds the search filter drawer: amount, remark and address inputs, the choice lists, the date
 * range and the add, clear, reset and confirm buttons.
 */
public class SearchFilterManager_ViewBinding implements Unbinder {
  private SearchFilterManager target;

  private View dateSettingView;

  private View startDataView;

  private View endDataView;

  private View dataClearView;

  private View initView;

  private View addBookView;

  private View addAssetView;

  private View addReimbursementView;

  private View addTypeView;

  private View addTagView;

  private View addMemberView;

  private View confirmView;

  private View dataTitleView;

  @UiThread
  public SearchFilterManager_ViewBinding(SearchFilterManager target, View source) {
    this.target = target;

    View view;
    target.minNumView = Utils.findRequiredViewAsType(source, R.id.min_num, "field 'minNumView'", EditText.class);
    target.maxNumView = Utils.findRequiredViewAsType(source, R.id.max_num, "field 'maxNumView'", EditText.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.bookList = Utils.findRequiredViewAsType(source, R.id.book_list, "field 'bookList'", RecyclerView.class);
    target.assetList = Utils.findRequiredViewAsType(source, R.id.asset_list, "field 'assetList'", RecyclerView.class);
    target.typeList = Utils.findRequiredViewAsType(source, R.id.type_list, "field 'typeList'", RecyclerView.class);
    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", RecyclerView.class);
    target.tagList = Utils.findRequiredViewAsType(source, R.id.tag_list, "field 'tagList'", RecyclerView.class);
    target.reimbursementList = Utils.findRequiredViewAsType(source, R.id.reimbursement_list, "field 'reimbursementList'", RecyclerView.class);
    target.otherList = Utils.findRequiredViewAsType(source, R.id.other_list, "field 'otherList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.start_data, "field 'startData' and method 'startData'");
    target.startData = Utils.castView(view, R.id.start_data, "field 'startData'", TextView.class);
    startDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startData();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_data, "field 'endData' and method 'endData'");
    target.endData = Utils.castView(view, R.id.end_data, "field 'endData'", TextView.class);
    endDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endData();
      }
    });
    view = Utils.findRequiredView(source, R.id.data_clear, "field 'dataClear' and method 'dataClear'");
    target.dataClear = Utils.castView(view, R.id.data_clear, "field 'dataClear'", TextView.class);
    dataClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataClear();
      }
    });
    target.numClear = Utils.findRequiredViewAsType(source, R.id.num_clear, "field 'numClear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date_setting, "method 'dateSetting'");
    dateSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.init, "method 'init'");
    initView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.init();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_book, "method 'addBook'");
    addBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_asset, "method 'addAsset'");
    addAssetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAsset();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_reimbursement, "method 'addReimbursement'");
    addReimbursementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addReimbursement();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_type, "method 'addType'");
    addTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addType();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_tag, "method 'addTag'");
    addTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_member, "method 'addMember'");
    addMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.data_title, "method 'dataTitle'");
    dataTitleView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.dataTitle();
        return true;
      }
    });
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    SearchFilterManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.minNumView = null;
    target.maxNumView = null;
    target.remark = null;
    target.address = null;
    target.bookList = null;
    target.assetList = null;
    target.typeList = null;
    target.memberList = null;
    target.tagList = null;
    target.reimbursementList = null;
    target.otherList = null;
    target.startData = null;
    target.endData = null;
    target.dataClear = null;
    target.numClear = null;

    dateSettingView.setOnClickListener(null);
    dateSettingView = null;
    startDataView.setOnClickListener(null);
    startDataView = null;
    endDataView.setOnClickListener(null);
    endDataView = null;
    dataClearView.setOnClickListener(null);
    dataClearView = null;
    initView.setOnClickListener(null);
    initView = null;
    addBookView.setOnClickListener(null);
    addBookView = null;
    addAssetView.setOnClickListener(null);
    addAssetView = null;
    addReimbursementView.setOnClickListener(null);
    addReimbursementView = null;
    addTypeView.setOnClickListener(null);
    addTypeView = null;
    addTagView.setOnClickListener(null);
    addTagView = null;
    addMemberView.setOnClickListener(null);
    addMemberView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    dataTitleView.setOnLongClickListener(null);
    dataTitleView = null;
  }
}
