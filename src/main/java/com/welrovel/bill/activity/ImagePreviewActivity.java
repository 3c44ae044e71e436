package com.welrovel.bill.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseFullActivity;
import com.welrovel.bill.adapter.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image viewer: pages through "pathList" starting at "path" (or shows "path" alone);
 * a tap on the image closes it.
 */
public class ImagePreviewActivity extends BaseFullActivity {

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
        String path = getIntent().getStringExtra("path");
        List<String> paths = getIntent().getStringArrayListExtra("pathList");
        if (paths == null || paths.isEmpty()) {
            paths = new ArrayList<>();
            if (path != null) {
                paths.add(path);
            }
        }
        List<String> pages = paths;
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(pages);
        adapter.setOnPhotoTapListener(this::finish);
        photoPager.setAdapter(adapter);
        photoPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indexText.setText((position + 1) + "/" + pages.size());
            }
        });
        photoPager.setCurrentItem(Math.max(0, pages.indexOf(path)), false);
        indexText.setText((photoPager.getCurrentItem() + 1) + "/" + pages.size());
    }
}
