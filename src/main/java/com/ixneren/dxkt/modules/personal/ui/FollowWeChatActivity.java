/*
 * Shows a static layout under a titled toolbar; it loads no data and handles no input.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.os.Bundle;

import com.ixneren.dxkt.base.BaseActivity;
import com.example.doxue.R;

/**
 * 选完专业后提示关注微信公众号
 */
public class FollowWeChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_wechat);
        initToolbar("关注公众号");
    }
}
