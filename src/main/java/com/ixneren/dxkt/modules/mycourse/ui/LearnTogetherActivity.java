/*
 * Shows the course title from the intent. When the invite button is tapped, it opens the share
 * panel with that title, a short invite text and the course detail address built from vid.
 */
package com.ixneren.dxkt.modules.mycourse.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixneren.dxkt.base.BaseActivity;
import com.example.doxue.R;

/**
 * 一起学：邀请好友一起学习这门课程
 */
public class LearnTogetherActivity extends BaseActivity {

    private String courseTitle;
    private String vid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_together);
        initToolbar("一起学");
        courseTitle = getIntent().getStringExtra("course_title");
        vid = getIntent().getStringExtra("vid");
        ((TextView) findViewById(R.id.tv_course_title)).setText(courseTitle);
        // Passes this activity as the listener, so taps reach the onClick override below, which
        // filters on the invite button id.
        findViewById(R.id.btn_invite).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_invite) {
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setTitle(courseTitle);
            // The title link and the shared link use the same address with vid appended; a null
            // vid would be appended as "null".
            oks.setTitleUrl("http://www.course-site.example/course/detail/" + vid);
            oks.setText("我正在知行学堂app学习课程：" + courseTitle + "，一起来学吧~");
            oks.setUrl("http://www.course-site.example/course/detail/" + vid);
            oks.show(this);
        }
    }
}
