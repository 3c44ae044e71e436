/*
 * Shows a summary for one tag: its name, how many bills use it, and its own expense, income and
 * balance. For a top-level tag, meaning parentTagId is 0, it also shows totals over the tag and
 * its child tags and the number of child tags. bindTag runs the database queries and fills a
 * TagInfo. onCreate repeats that from the stored tag id when the fragment comes back without one.
 * onCreateView only formats and shows the stored values.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.entity.TagInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;

public class TagInfoDialog extends DialogFragment {

    /**
     * Holds all figures shown by the dialog; filled by bindTag and only read in onCreateView.
     */
    private TagInfo tagInfo;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tag_pay)
    TextView tagPay;
    @BindView(R.id.tag_income)
    TextView tagIncome;
    @BindView(R.id.tag_balance)
    TextView tagBalance;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.income)
    TextView income;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.child)
    TextView child;

    public static TagInfoDialog newInstance() {
        return new TagInfoDialog();
    }

    /**
     * bindTag must be called before the dialog is shown, because onCreateView reads tagInfo and
     * would fail on null. The tag id is kept in the arguments, so a recreated fragment binds the
     * tag again in onCreate.
     */
    public TagInfoDialog bindTag(Tag tag) {
        Bundle args = new Bundle();
        // The id is kept in the arguments so onCreate can rebuild tagInfo after the fragment is
        // recreated.
        args.putLong("tagId", tag.getTagId());
        setArguments(args);
        tagInfo = new TagInfo();
        tagInfo.setTagName(tag.getTagName());
        tagInfo.setTagId(tag.getTagId());
        tagInfo.setBillNum(BillDao.countBillsWithTag(tag.getTagId()));
        tagInfo.setTag(tag);
        // The sum queries run only when the tag has bills; with none, pay and income keep whatever
        // TagInfo starts with.
        if (tagInfo.getBillNum() > 0) {
            tagInfo.setPay(BillDao.sumExpenseByTag(tag.getTagId()));
            tagInfo.setIncome(BillDao.sumIncomeByTag(tag.getTagId()));
        }
        // A parentTagId of 0 marks a top-level tag, and only such a tag gets tree totals and a
        // child count.
        if (tag.getParentTagId() == 0) {
            tagInfo.setTotalPay(BillDao.sumExpenseByTagTree(tag.getTagId()));
            tagInfo.setTotalIncome(BillDao.sumIncomeByTagTree(tag.getTagId()));
            tagInfo.setChildTag(TagRepository.getChildTags(tag.getTagId()).size());
            tagInfo.setParent(true);
        } else {
            // Child tags leave the totals unset; onCreateView hides the rows that would show them.
            tagInfo.setParent(false);
        }
        tagInfo.setColor(tag.getColor());
        tagInfo.setWeight(tag.getPositionWeight());
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogStyle);
        // On first creation bindTag has already run, so the database lookup happens only when
        // tagInfo was lost.
        if (tagInfo == null) {
            bindTag(TagRepository.findTagById(getArguments().getLong("tagId")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tag_info, container, false);
        ButterKnife.bind(this, view);
        title.setText(tagInfo.getTagName());
        pay.setText("支(含二级标签)：" + MoneyFormatUtils.formatAmountShort(tagInfo.getTotalPay()));
        income.setText("收(含二级标签)：" + MoneyFormatUtils.formatAmountShort(tagInfo.getTotalIncome()));
        // The balance is income minus expense before formatting, for example income 500 and
        // expense 200 gives 300.
        balance.setText("余(含二级标签)：" + MoneyFormatUtils.formatAmountShort(tagInfo.getTotalIncome() - tagInfo.getTotalPay()));

        tagPay.setText("支：" + MoneyFormatUtils.formatAmountShort(tagInfo.getPay()));
        tagIncome.setText("收：" + MoneyFormatUtils.formatAmountShort(tagInfo.getIncome()));
        tagBalance.setText("余：" + MoneyFormatUtils.formatAmountShort(tagInfo.getIncome() - tagInfo.getPay()));

        num.setText("共" + tagInfo.getBillNum() + "条账单");
        // For child tags the child-count row and the three total rows are hidden, leaving only the
        // tag's own figures.
        if (!tagInfo.isParent()) {
            child.setVisibility(View.GONE);

            pay.setVisibility(View.GONE);
            income.setVisibility(View.GONE);
            balance.setVisibility(View.GONE);
        } else {
            child.setVisibility(View.VISIBLE);

            pay.setVisibility(View.VISIBLE);
            income.setVisibility(View.VISIBLE);
            balance.setVisibility(View.VISIBLE);
            child.setText("共" + tagInfo.getChildTag() + "个二级标签");
        }
        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // The side margin here is ConvertUtils.dp2px(60), wider than the 30 used by the other dialogs.
        lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
        getDialog().setCancelable(true);
        //触摸空白处能否取消dialog
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }
}
