/*
 * Edits the tag named by the "tagId" extra: its name, its parent (top-level tags only, and only
 * while the tag has no children of its own), its colour (0 follows the app colour, -1 the
 * parent's, anything else is a picked colour) and its smart rule, which SmartTagActivity edits.
 * complete saves through TagRepository.updateTag and delete removes the tag and its rule; both
 * post TagChangedEvent. AddTagActivity reuses this screen for a new tag.
 */
package com.welrovel.bill.activity.tag;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.database.action.BillPreprocessor;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.event.TagChangedEvent;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class EditTagActivity extends BaseNotFullActivity {

    @BindView(R.id.tag_name)
    EditText tagName;
    @BindView(R.id.color_flow_system)
    TextView colorFlowSystem;
    @BindView(R.id.parent_tag)
    TextView parentTagView;
    @BindView(R.id.color_preview)
    RoundedImageView colorPreview;
    @BindView(R.id.choice_parent_tag)
    RelativeLayout choiceParentTag;
    @BindView(R.id.auto_tag_info)
    TextView autoTagInfo;

    /**
     * The tag being edited; its parent and colour are changed in place and saved by complete.
     */
    protected Tag tag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_tag;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        tag = loadTag();
        if (tag == null) {
            ToastUtils.showShort("标签不存在");
            finish();
            return;
        }
        tagName.setText(tag.getTagName());
        refreshParent();
        refreshColor();
    }

    protected Tag loadTag() {
        return TagRepository.findTagById(getIntent().getLongExtra("tagId", 0));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (tag != null) {
            refreshAutoTag();
        }
    }

    protected void refreshAutoTag() {
        autoTagInfo.setText(BillPreprocessor.existsByTagId(tag.getTagId()) ? "已设置" : "未设置");
    }

    private void refreshParent() {
        String name = tag.getParentTagId() == 0 ? null : TagRepository.getTagName(tag.getParentTagId());
        parentTagView.setText(TextUtils.isEmpty(name) ? "无" : name);
    }

    private void refreshColor() {
        int color = tag.getColor();
        if (color == 0 || color == -1) {
            colorFlowSystem.setVisibility(View.VISIBLE);
            colorFlowSystem.setText(color == 0 ? "跟随系统" : "跟随父标签");
            color = color == -1 && tag.getParentTagId() != 0 ? TagRepository.getTagColor(tag.getParentTagId()) : 0;
        } else {
            colorFlowSystem.setVisibility(View.GONE);
        }
        colorPreview.setImageDrawable(new ColorDrawable(color != 0 ? color : SkinCompatResources.getColor(this, R.color.colorPrimary)));
    }

    @OnClick(R.id.choice_parent_tag)
    void choiceParentTag() {
        List<Tag> children = TagRepository.getChildTags(tag.getTagId());
        if (tag.getTagId() != 0 && children != null && !children.isEmpty()) {
            ToastUtils.showShort("该标签已有子标签，不能再设置父标签");
            return;
        }
        List<Tag> parents = TagRepository.getTopLevelTagsExcept(tag.getTagId());
        List<String> names = new ArrayList<>();
        names.add("无");
        for (Tag parent : parents) {
            names.add(parent.getTagName());
        }
        CommonListDialog.newInstance(names).setListener(position -> {
            tag.setParentTagId(position == 0 ? 0 : parents.get(position - 1).getTagId());
            if (tag.getParentTagId() == 0 && tag.getColor() == -1) {
                tag.setColor(0);
            }
            refreshParent();
            refreshColor();
        }).show(getSupportFragmentManager(), "parentTag");
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.choice_tag_color)
    void choiceTagColor() {
        List<String> list = new ArrayList<>();
        list.add("跟随系统");
        list.add("自定义颜色");
        if (tag.getParentTagId() != 0) {
            list.add("跟随父标签");
        }
        CommonListDialog.newInstance(list).setListener(position -> {
            if (position == 0) {
                tag.setColor(0);
                refreshColor();
            } else if (position == 2) {
                tag.setColor(-1);
                refreshColor();
            } else {
                showColorPicker();
            }
        }).show(getSupportFragmentManager(), "tagColor");
    }

    private void showColorPicker() {
        ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                .create();
        colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // 0 and -1 are the reserved "follow" values, so a picked colour is kept opaque.
                tag.setColor(color | 0xff000000);
                refreshColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {
            }
        });
        colorPicker.show(getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.btn_delete)
    void delete() {
        CommonDialog.newInstance("删除标签", "删除后，账单中的该标签将不再显示，子标签将变为一级标签", "删除", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        BillPreprocessor.deleteAutoTag2(tag.getTagId());
                        TagRepository.deleteTagAndDetachChildren(tag);
                        EventBus.getDefault().post(new TagChangedEvent());
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                })
                .show(getSupportFragmentManager(), "deleteTag");
    }

    @OnClick(R.id.auto_tag)
    void autoTag() {
        Bundle bundle = new Bundle();
        bundle.putLong("tagId", tag.getTagId());
        ActivityLauncher.startActivityWithExtras(this, SmartTagActivity.class, bundle);
    }

    /**
     * Returns the trimmed name, or null after a toast when it is empty or used by another tag.
     */
    protected String checkedName() {
        String name = tagName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入标签名称");
            return null;
        }
        Tag same = TagRepository.findTagByName(name);
        if (same != null && same.getTagId() != tag.getTagId()) {
            ToastUtils.showShort("已存在同名标签");
            return null;
        }
        return name;
    }

    @OnClick(R.id.btn_complete)
    void complete() {
        String name = checkedName();
        if (name == null) {
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        tag.setTagName(name);
        TagRepository.updateTag(tag);
        EventBus.getDefault().post(new TagChangedEvent());
        finish();
    }
}
