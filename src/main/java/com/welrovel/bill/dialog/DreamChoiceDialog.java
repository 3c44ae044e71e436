/*
 * Shows the dreams returned by DreamAction.listDreamsByWeight in a RecyclerView and reports the
 * tapped one through DreamSelectListener. The list is built and filled while the view is created.
 * A tap notifies the listener and then dismisses. The confirm and cancel buttons only dismiss,
 * with no callback.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.DreamChoiceAdapter;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.entity.Dream;

import java.util.ArrayList;
import java.util.List;

/**
 * 梦想选择弹窗
 */
public class DreamChoiceDialog extends DialogFragment {

    @BindView(R.id.dream_list)
    RecyclerView dreamList;

    /**
     * Created in setupList. onItemClick indexes its data by position.
     */
    private DreamChoiceAdapter adapter;
    private DreamSelectListener listener;

    /**
     * 梦想选择监听
     */
    public interface DreamSelectListener {
        /**
         * 选择梦想
         */
        void onDreamSelected(Dream dream);
    }

    public static DreamChoiceDialog newInstance() {
        return new DreamChoiceDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_dream_choice, container, false);
        ButterKnife.bind(this, dialogView);
        setupList();
        return dialogView;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The window is as wide as the screen minus 30 dp, narrower by 30 dp than the discount
        // dialog's margin, and its height wraps the content.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    private void setupList() {
        // Starts with an empty list and is filled by loadDreams at the end of this method, after
        // the layout manager and adapter are set.
        adapter = new DreamChoiceAdapter(new ArrayList<>());
        adapter.setOnItemClickListener((baseAdapter, view, position) -> onItemClick(baseAdapter, view, position));
        dreamList.setLayoutManager(new LinearLayoutManager(getContext()));
        dreamList.setAdapter(adapter);
        loadDreams();
    }

    private void loadDreams() {
        // Called directly, so the query runs inside onCreateView.
        List<Dream> dreams = DreamAction.listDreamsByWeight();
        adapter.setList(dreams);
    }

    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // position indexes the adapter's current data, which is the list set in loadDreams.
        Dream dream = (Dream) baseAdapter.getData().get(position);
        if (listener != null) {
            // The listener is called before dismiss. With no listener, a tap only closes the
            // dialog.
            listener.onDreamSelected(dream);
        }
        dismiss();
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public DreamChoiceDialog setListener(DreamSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Neither button reports a choice; only an item tap reaches the listener.
     */
    @OnClick(R.id.confirm)
    void confirm() {
        dismiss();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }
}
