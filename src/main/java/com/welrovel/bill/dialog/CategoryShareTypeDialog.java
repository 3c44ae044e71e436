/*
 * A dialog that asks for a share name and a scope (friends only or everyone), then either creates
 * or updates a category share on the server. A null share field means create: the chosen parent
 * and child categories are grouped into a tree of CategoryInfo, serialized to JSON and uploaded.
 * On success it opens the share-code screen. A non-null share, set through setShare, means edit:
 * only the name and scope are sent. Either successful path dismisses the dialog and posts a
 * CategoryChangedEvent, and the edit path also calls the optional update listener.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.GsonBuilder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.category.CategoryShareCodeActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.entity.CategoryInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.CategoryShare;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.welrovel.bill.event.CategoryChangedEvent;
import retrofit2.Response;

public class CategoryShareTypeDialog extends DialogFragment {

    @BindView(R.id.share_to_friend_check)
    ImageView shareToFriendCheck;
    @BindView(R.id.share_to_all_check)
    ImageView shareToAllCheck;
    @BindView(R.id.name)
    EditText nameText;

    /**
     * Filled through the chaining setters before show and read only on the create path; null or
     * empty lists simply contribute nothing.
     */
    List<ParentCategory> parentCategories;
    List<ChildCategory> childCategories;
    /**
     * Tracks which of the two check icons is on. It starts false (friends), and in edit mode it is
     * overwritten from the existing share.
     */
    private boolean shareAll = false;
    private OnUpdateListener updateListener;
    /**
     * Null means create and non-null means edit. The create path builds a separate local object
     * and leaves this field null.
     */
    private CategoryShare share;

    public CategoryShareTypeDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 自定义主题
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);

    }

    public interface OnUpdateListener {
        void update();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_category_share_type, container, false);
        ButterKnife.bind(this, view);
        // In edit mode the scope icons and name are prefilled from the share, with the cursor
        // placed after the last character.
        if (share != null) {
            shareAll = share.isShareAll();
            if (shareAll) {
                shareToFriendCheck.setImageResource(R.mipmap.ic_not_check);
                shareToAllCheck.setImageResource(R.mipmap.ic_check);
            } else {
                shareToFriendCheck.setImageResource(R.mipmap.ic_check);
                shareToAllCheck.setImageResource(R.mipmap.ic_not_check);
            }
            nameText.setText(share.getName());
            nameText.setSelection(nameText.getText().length());
        }
        // The keyboard opens 200ms later, after the view has been returned and attached, so
        // nameText can take input.
        AppExecutors.postToMainDelayed(this::showKeyboard, 200L);
        return view;
    }

    @Override
    public void onResume() {
        // 设置宽度
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Uses a wider margin than the choice dialog: 60dp. At density 3 on a 1080px screen that
        // gives 1080 - 180 = 900px.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        // 可返回关闭弹窗
        getDialog().setCancelable(true);
        // 可点击外部关闭弹窗
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        KeyboardUtils.hideSoftInput(nameText);
        dismissDialog();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        String name = nameText.getText().toString();
        // An empty name is rejected, and so is any name longer than 10 characters; for example, 11
        // characters shows the length toast. The keyboard stays open on both rejections.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入名称");
            return;
        }
        if (name.length() > 10) {
            ToastUtils.showShort("名称长度不超过10");
            return;
        }
        KeyboardUtils.hideSoftInput(nameText);
        if (share == null) {
            // 新增
            CategoryShare share = new CategoryShare();
            share.setName(name);
            share.setShareAll(shareAll);
            share.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            // 获取全部分享的分类
            Map<Integer, CategoryInfo> shareParentCategoryInfoMap = new HashMap<>();
            if (parentCategories != null && !parentCategories.isEmpty()) {
                for (ParentCategory parentCategory : parentCategories) {
                    CategoryInfo categoryInfo = new CategoryInfo(parentCategory.getCategoryName(), parentCategory.getIconUrl(), parentCategory.getIconUrlNight());
                    shareParentCategoryInfoMap.put(parentCategory.getCategoryId(), categoryInfo);
                }
            }
            Map<Integer, List<CategoryInfo>> shareChildCategoryInfoMap = new HashMap<>();
            if (childCategories != null && !childCategories.isEmpty()) {
                for (ChildCategory childCategory : childCategories) {
                    CategoryInfo categoryInfo = new CategoryInfo(childCategory.getCategoryName(), childCategory.getIconUrl(), childCategory.getIconUrlNight());
                    // Children are grouped under their parent's id. A child whose CategoryInfo
                    // equals one already in that group is skipped, according to CategoryInfo's
                    // equality.
                    if (shareChildCategoryInfoMap.containsKey(childCategory.getParentCategoryId())) {
                        if (!shareChildCategoryInfoMap.get(childCategory.getParentCategoryId()).contains(categoryInfo)) {
                            shareChildCategoryInfoMap.get(childCategory.getParentCategoryId()).add(categoryInfo);
                        }
                    } else {
                        List<CategoryInfo> categoryInfos = new ArrayList<>();
                        categoryInfos.add(categoryInfo);
                        shareChildCategoryInfoMap.put(childCategory.getParentCategoryId(), categoryInfos);
                    }
                    // 如果map中不包含子分类对应的一级分类，需要将对应的一级分类添加到分享分类中
                    if (!shareParentCategoryInfoMap.containsKey(childCategory.getParentCategoryId())) {
                        ParentCategory parentCategory = ParentCategoryActions.findCategoryById(childCategory.getParentCategoryId());
                        shareParentCategoryInfoMap.put(parentCategory.getCategoryId(), new CategoryInfo(parentCategory.getCategoryName(), parentCategory.getIconUrl(), parentCategory.getIconUrlNight()));
                    }
                }
            }
            // Entries come out in HashMap iteration order, not selection order. Each parent gets
            // its child list attached only if it has one.
            List<CategoryInfo> shareParentInfoList = new ArrayList<>();
            for (Map.Entry<Integer, CategoryInfo> entry : shareParentCategoryInfoMap.entrySet()) {
                CategoryInfo categoryInfo = entry.getValue();
                if (shareChildCategoryInfoMap.containsKey(entry.getKey())) {
                    categoryInfo.setChildList(shareChildCategoryInfoMap.get(entry.getKey()));
                }
                shareParentInfoList.add(categoryInfo);
            }
            // Only fields marked with @Expose are serialized, so the shared JSON holds the exposed
            // parts of each CategoryInfo and its children.
            share.setShareInfo(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(shareParentInfoList));
            HttpManager.getInstance().addCategoryShare(share, new MyCallback<CommonBaseJson<CategoryShare>>() {
                @Override
                public void onFailure(Throwable throwable) {
                    ToastUtils.showShort("分享失败，请检查网络后重试");
                }

                @Override
                public void onResponse(Response<CommonBaseJson<CategoryShare>> response) {
                    // Success requires both an HTTP success and a body code of 0. The share
                    // returned by the server is then passed to the code screen as a parcelable,
                    // keyed by the class's simple name.
                    if (response.isSuccessful() && response.body().getCode() == 0) {
                        CategoryShare share = response.body().getResult();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(CategoryShare.class.getSimpleName(), share);
                        ActivityLauncher.startActivityWithExtras(getActivity(), CategoryShareCodeActivity.class, bundle);
                        dismiss();
                        EventBus.getDefault().post(new CategoryChangedEvent());
                    } else {
                        // The error text prefers the body's message and falls back to the HTTP
                        // status message when there is no body.
                        ToastUtils.showShort("分享失败:" + (response.body() != null ? response.body().getMsg() : response.message()));
                    }
                }
            });
        } else {
            // 修改
            share.setName(name);
            share.setShareAll(shareAll);
            // The edit path changes only the name and scope of the existing share; its category
            // content is neither rebuilt nor re-sent.
            HttpManager.getInstance().updateCategoryShare(share, new MyCallback<CommonBaseJson<CategoryShare>>() {
                @Override
                public void onFailure(Throwable throwable) {
                    ToastUtils.showShort("设置失败，请检查网络后重试");
                }

                @Override
                public void onResponse(Response<CommonBaseJson<CategoryShare>> response) {
                    if (response.isSuccessful() && response.body().getCode() == 0) {
                        // The listener is optional, so an edit with no listener still dismisses
                        // the dialog and posts the event.
                        if (updateListener != null) {
                            updateListener.update();
                        }
                        dismiss();
                        EventBus.getDefault().post(new CategoryChangedEvent());
                    } else {
                        ToastUtils.showShort("设置失败:" + (response.body() != null ? response.body().getMsg() : response.message()));
                    }
                }
            });
        }
    }

    /**
     * All setters return this, so calls can be chained between newInstance and show as
     * CategoryShareChoiceDialog.confirm does.
     */
    public CategoryShareTypeDialog setUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    public CategoryShareTypeDialog setShare(CategoryShare share) {
        this.share = share;
        return this;
    }

    private void dismissDialog() {
        dismiss();
    }

    public static CategoryShareTypeDialog newInstance() {
        return new CategoryShareTypeDialog();
    }

    public CategoryShareTypeDialog setParentCategories(List<ParentCategory> parentCategories) {
        this.parentCategories = parentCategories;
        return this;
    }

    public CategoryShareTypeDialog setChildCategories(List<ChildCategory> childCategories) {
        this.childCategories = childCategories;
        return this;
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(nameText);
    }

    @OnClick(R.id.share_to_friend)
    void shareToFriend() {
        // The two options are exclusive: each tap sets both icons and the flag together, so the
        // icons always match shareAll.
        shareToFriendCheck.setImageResource(R.mipmap.ic_check);
        shareToAllCheck.setImageResource(R.mipmap.ic_not_check);
        shareAll = false;
    }

    @OnClick(R.id.share_to_all)
    void shareToAll() {
        shareToFriendCheck.setImageResource(R.mipmap.ic_not_check);
        shareToAllCheck.setImageResource(R.mipmap.ic_check);
        shareAll = true;
    }

}
