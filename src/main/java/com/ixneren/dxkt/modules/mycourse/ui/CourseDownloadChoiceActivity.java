/*
 * Lists each chapter title followed by one checkbox per section, disables the sections that cannot
 * be downloaded and labels why. On confirm it returns the ids of the checked sections as a string
 * list under "intent". Selectable checkboxes and their video ids are filled in step in two lists,
 * so the same index refers to the same section.
 */
package com.ixneren.dxkt.modules.mycourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.doxue.R;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.common.utils.download.DataSet;
import com.mbachina.version.bean.SectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要下载的小节：已购买、未过期、允许下载且未下载过的小节可选，选中的视频 id 由 "intent" 返回
 */
public class CourseDownloadChoiceActivity extends BaseActivity {
    /**
     * Holds only enabled checkboxes, in the same order as videoIds; disabled ones are never added,
     * which keeps the indexes aligned.
     */
    private final List<CheckBox> checkBoxes = new ArrayList<>();
    private final List<String> videoIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_download_choice);
        initToolbar("选择下载");
        // The caller must pass a non-null chapter list; an empty list shows no rows.
        List<SectionBean.DataBean.DirBean> chapterList = (List<SectionBean.DataBean.DirBean>) getIntent().getSerializableExtra("chapterList");
        LinearLayout llSections = (LinearLayout) findViewById(R.id.ll_sections);
        for (SectionBean.DataBean.DirBean dirBean : chapterList) {
            TextView tvChapter = (TextView) getLayoutInflater().inflate(R.layout.item_download_choice_chapter, llSections, false);
            tvChapter.setText(dirBean.getVideo_title());
            llSections.addView(tvChapter);
            for (SectionBean.DataBean.DirBean.JielistBean section : dirBean.getJielist()) {
                CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.item_download_choice_section, llSections, false);
                // The checks run in order, so a section that is both unbought and not downloadable
                // is labelled as unbought. Only sections that are bought and unexpired, have
                // allow_download "1" and have no local download record become selectable.
                boolean bought = section.getIsBuy() == 1 && !section.isExpire();
                if (!bought) {
                    checkBox.setText(section.getVideo_title() + "（未购买或已过期）");
                    checkBox.setEnabled(false);
                } else if (!"1".equals(section.getAllow_download())) {
                    checkBox.setText(section.getVideo_title() + "（不支持下载）");
                    checkBox.setEnabled(false);
                } else if (DataSet.hasDownloadInfo(section.getVideo_id())) {
                    checkBox.setText(section.getVideo_title() + "（已下载）");
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setText(section.getVideo_title());
                    checkBoxes.add(checkBox);
                    videoIds.add(section.getVideo_id());
                }
                llSections.addView(checkBox);
            }
        }
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            ArrayList<String> choiceList = new ArrayList<>();
            // Walks the parallel lists by index; for example, if the second and third enabled
            // boxes are checked, the ids at indexes 1 and 2 are returned.
            for (int i = 0; i < checkBoxes.size(); i++) {
                if (checkBoxes.get(i).isChecked()) {
                    choiceList.add(videoIds.get(i));
                }
            }
            // With nothing checked, the activity stays open and sets no result.
            if (choiceList.isEmpty()) {
                ToastUtil.showShort("请选择要下载的视频");
                return;
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("intent", choiceList);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
