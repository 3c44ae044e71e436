package com.welrovel.bill.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseFullActivity;
import com.welrovel.bill.adapter.BillFilePhotoAdapter;
import com.welrovel.bill.database.entity.BillFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer for bill attachments: pages through "billFileList" starting at the file
 * "billFileId"; a tap on the image closes it.
 */
public class ImagePreviewBillActivity extends BaseFullActivity {

    @BindView(R.id.photo_pager)
    ViewPager2 photoPager;

    @BindView(R.id.index_text)
    TextView indexText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        long fileId = getIntent().getLongExtra("billFileId", 0);
        List<BillFile> files = getIntent().getParcelableArrayListExtra("billFileList");
        List<BillFile> pages = files == null ? new ArrayList<>() : files;
        BillFilePhotoAdapter adapter = new BillFilePhotoAdapter(pages);
        adapter.setOnPhotoTapListener(this::finish);
        photoPager.setAdapter(adapter);
        photoPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indexText.setText((position + 1) + "/" + pages.size());
            }
        });
        int start = 0;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getFileId() == fileId) {
                start = i;
            }
        }
        photoPager.setCurrentItem(start, false);
        indexText.setText((start + 1) + "/" + pages.size());
    }
}
