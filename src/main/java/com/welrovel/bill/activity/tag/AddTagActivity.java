/*
 * Creates a tag on the edit-tag screen. The optional "tagId" extra names the parent, so the new
 * tag starts as its child with the parent's colour; without it the tag is top-level. The smart
 * rule is edited before the tag has an id: SmartTagActivity returns it (tagId 0) and complete
 * saves it with the new tag's id.
 */
package com.welrovel.bill.activity.tag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BillPreprocessor;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.AutoTag;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.event.TagChangedEvent;
import com.welrovel.bill.utils.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

public class AddTagActivity extends EditTagActivity {

    private static final int REQUEST_AUTO_TAG = 1;

    /**
     * Rule returned by SmartTagActivity, saved only once the tag exists; null means no rule.
     */
    private AutoTag autoTagRule;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_delete).setVisibility(View.GONE);
    }

    @Override
    protected Tag loadTag() {
        Tag newTag = new Tag();
        long parentId = getIntent().getLongExtra("tagId", 0);
        if (parentId != 0 && TagRepository.findTagById(parentId) != null) {
            newTag.setParentTagId(parentId);
            newTag.setColor(-1);
        }
        return newTag;
    }

    @Override
    protected void refreshAutoTag() {
        autoTagInfo.setText(autoTagRule != null ? "已设置" : "未设置");
    }

    @Override
    void delete() {
        finish();
    }

    @Override
    void autoTag() {
        Bundle bundle = new Bundle();
        bundle.putLong("tagId", 0);
        bundle.putParcelable(AutoTag.class.getSimpleName(), autoTagRule);
        ActivityLauncher.startActivityForResultWithExtras(this, SmartTagActivity.class, bundle, REQUEST_AUTO_TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTO_TAG && resultCode == RESULT_OK) {
            // A result without data means the rule was cleared.
            autoTagRule = data == null ? null : data.getParcelableExtra(AutoTag.class.getSimpleName());
            refreshAutoTag();
        }
    }

    @Override
    void complete() {
        String name = checkedName();
        if (name == null) {
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        tag.setTagName(name);
        long tagId = TagRepository.saveOrMergeTag(tag);
        if (autoTagRule != null) {
            autoTagRule.setTagId(tagId);
            BillPreprocessor.saveAutoTag(autoTagRule);
        }
        EventBus.getDefault().post(new TagChangedEvent());
        finish();
    }
}
