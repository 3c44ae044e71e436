package com.welrovel.bill.activity.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.search.SearchActivityTest;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Tag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tags: add from the tag manager, add a child, rename, and list the bills of a tag. */
@RunWith(RobolectricTestRunner.class)
public class TagTest {

    @Before
    public void setUp() {
        TestApp.signIn();
    }

    @After
    public void tearDown() {
        TestApp.settle();
    }

    private static Tag addTag(String name, long parentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTagActivity.class);
        intent.putExtra("tagId", parentId);
        AddTagActivity add = TestApp.open(AddTagActivity.class, intent);
        ((EditText) add.findViewById(R.id.tag_name)).setText(name);
        add.findViewById(R.id.btn_complete).performClick();
        assertTrue(add.isFinishing());
        return TagRepository.findTagByName(name);
    }

    @Test
    public void addChildAndRenameTags() {
        TagManagerActivity manager = TestApp.open(TagManagerActivity.class);
        manager.findViewById(R.id.add).performClick();
        assertEquals(AddTagActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        Tag travel = addTag("旅行", 0);
        assertNotNull(travel);
        Tag hotel = addTag("酒店", travel.getTagId());
        assertEquals(travel.getTagId(), hotel.getParentTagId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTagActivity.class);
        intent.putExtra("tagId", travel.getTagId());
        EditTagActivity edit = TestApp.open(EditTagActivity.class, intent);
        EditText name = edit.findViewById(R.id.tag_name);
        assertEquals("旅行", name.getText().toString());
        name.setText("出差");
        edit.findViewById(R.id.btn_complete).performClick();
        assertEquals("出差", TagRepository.findTagById(travel.getTagId()).getTagName());
    }

    @Test
    public void tagBillsListsOnlyBillsOfTheTag() throws Exception {
        Tag tag = addTag("聚餐", 0);
        Bill bill = new Bill();
        bill.setCost(88);
        bill.setParentCategoryId(7);
        bill.setChildCategoryId(707);
        bill.setBookId(1);
        bill.setTime(System.currentTimeMillis());
        bill.setRemark("火锅");
        bill.addTag(tag.getTagId());
        BillDao.saveBill(bill);
        SearchActivityTest.saveBill(5, "公交");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagBillActivity.class);
        intent.putExtra("id", tag.getTagId());
        TagBillActivity activity = TestApp.open(TagBillActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.bill_list);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int bills = 0;
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (item instanceof Bill) {
                assertEquals("火锅", ((Bill) item).getRemark());
                bills++;
            }
        }
        assertEquals(1, bills);
    }
}
