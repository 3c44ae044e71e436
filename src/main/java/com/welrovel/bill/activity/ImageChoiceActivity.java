package com.welrovel.bill.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.utils.GlideUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows one image of the gallery picker ("path", "position", "choice" extras) large, and lets the
 * user pick or unpick it; the choice goes back to GalleryActivity under "path" and "choice".
 */
public class ImageChoiceActivity extends BaseToolBarActivity {

    @BindView(R.id.photo_view)
    PhotoView photoView;

    private String path;

    private boolean choice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_choice;
    }

    @Override
    protected String getTitleText() {
        return "预览";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return getIntent().getBooleanExtra("choice", false) ? "取消选择" : "选择";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        path = getIntent().getStringExtra("path");
        choice = getIntent().getBooleanExtra("choice", false);
        GlideUtils.getRequestManager(this).load(path).into(photoView);
        setChoiceResult();
    }

    @OnClick(R.id.right_text)
    void rightText() {
        choice = !choice;
        rightTextView.setText(choice ? "取消选择" : "选择");
        setChoiceResult();
        finish();
    }

    private void setChoiceResult() {
        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("position", getIntent().getIntExtra("position", 0));
        data.putExtra("choice", choice);
        setResult(RESULT_OK, data);
    }
}
