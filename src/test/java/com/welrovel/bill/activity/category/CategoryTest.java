package com.welrovel.bill.activity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Categories: add a parent from the category editor, add a child under it, refuse a duplicate. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void setUp() {
        TestApp.signIn();
    }

    private static Activity save(Intent intent, Class<? extends Activity> cls, String name) {
        Activity activity = TestApp.open(cls, intent);
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        activity.findViewById(R.id.save_btn).performClick();
        return activity;
    }

    @Test
    public void addParentThenChildCategory() {
        CategoryEditActivity editor = TestApp.open(CategoryEditActivity.class);
        editor.findViewById(R.id.add_category).performClick();
        Intent addParent = TestApp.nextStarted();
        assertEquals(AddParentCategoryActivity.class.getName(), addParent.getComponent().getClassName());

        Activity parent = save(addParent, AddParentCategoryActivity.class, "宠物");
        assertEquals(Activity.RESULT_OK, shadowOf(parent).getResultCode());
        int parentId = ParentCategoryActions.getCategoryIdByName("宠物");
        assertNotEquals(0, parentId);
        assertEquals(parentId, shadowOf(parent).getResultIntent().getIntExtra("parentId", 0));

        Intent addChild = new Intent(addParent).setClass(parent, AddChildCategoryActivity.class)
                .putExtra("categoryId", -1).putExtra("parentCategoryId", parentId);
        Activity child = save(addChild, AddChildCategoryActivity.class, "猫粮");
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        int childId = ChildCategoryHelper.findCategoryIdByName(parentId, "猫粮");
        assertNotEquals(0, childId);
        assertEquals(childId, shadowOf(child).getResultIntent().getIntExtra("categoryId", 0));
    }

    @Test
    public void duplicateOrDashedNameIsRefused() {
        Intent intent = new Intent().putExtra("parentCategoryId", -1);
        String existing = ParentCategoryActions.findCategoryById(7).getCategoryName();
        assertFalse(save(intent, AddParentCategoryActivity.class, existing).isFinishing());
        assertFalse(save(intent, AddParentCategoryActivity.class, "a-b").isFinishing());
        assertTrue(save(intent, AddParentCategoryActivity.class, "ab").isFinishing());
    }
}
