/*
 * Shows the ask-a-teacher screen with a toolbar and a submit menu entry. onPrepareOptionsMenu adds
 * that entry with item id 202, which onOptionsItemSelected matches. The home button hides the soft
 * keyboard before closing the screen.
 */
package com.ixneren.dxkt.modules.qa.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.example.doxue.R;
import com.orhanobut.logger.Logger;

public class PutTeacherQaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_teacher_qa);
        initToolbar("提问");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first stops the submit entry from being added again each time the menu is
        // prepared.
        menu.clear();
        menu.add(201, 202, 100, "提交").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true reports the item as handled; only the default branch asks the superclass.
        boolean value = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                SystemUtils.closeSoftInput(PutTeacherQaActivity.this);
                finish();
                break;
            case 202:
                Logger.e("提交");
                break;
            default:
                value = super.onOptionsItemSelected(item);
                break;
        }
        return value;
    }
}
