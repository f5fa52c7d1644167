/*
 * First onboarding screen, where the user picks target schools. Each option is a LinearLayout with
 * a check ImageView and one or two TextViews, and toggle changes background, text colour and check
 * visibility together. The check's visibility is the selection state, and getText reads it back
 * into a comma-joined string. Next sends that string as "spschool" to TargetProjectActivity, which
 * passes it on. toggle is static and package-visible so TargetProjectActivity can reuse it.
 */
package com.ixneren.dxkt.modules.steps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.doxue.R;
import com.mbachina.version.ixneren.CacheActivity;

/**
 * 引导第一步：选择目标院校（可多选），下一步进入目标专业。视图和点击由 TargetSchoolActivity_ViewBinding 绑定
 */
public class TargetSchoolActivity extends AppCompatActivity {
    TextView tvSkip;
    TextView tvBeijing1, tvBeijing2, tvQinghua1, tvQinghua2, tvShanghaiantai1, tvShanghaiantai2;
    TextView tvZhongguorenmin1, tvZhongguorenmin2, tvShanghaigaoji1, tvShanghaigaoji2;
    TextView tvFudandaxue1, tvFudandaxue2, tvZhongshandaxue1, tvZhongshandaxue2, tvOthers;
    ImageView ivBeijing, ivQinghua, ivShanghaiantai, ivZhongguorenmin, ivShanghaigaoji, ivFudandaxue,
            ivZhongshandaxue, ivOthers;
    LinearLayout llBeijingdaxue, llQinghuadaxue, llShanghaiantai, llZhongguorenmin, llShanghaigaoji,
            llFudandaxue, llZhongshandaxue, llOthers, llNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_school);
        ButterKnife.bind(this);
        CacheActivity.addActivity(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                new CacheActivity().finishActivity();
                break;
            case R.id.ll_next:
                Intent intent = new Intent(this, TargetProjectActivity.class);
                // The value may be an empty string when no school is chosen.
                intent.putExtra("spschool", getText());
                startActivity(intent);
                break;
            case R.id.ll_beijingdaxue:
                toggle(llBeijingdaxue, ivBeijing, tvBeijing1, tvBeijing2);
                break;
            case R.id.ll_qinghuadaxue:
                toggle(llQinghuadaxue, ivQinghua, tvQinghua1, tvQinghua2);
                break;
            case R.id.ll_shanghaiantai:
                toggle(llShanghaiantai, ivShanghaiantai, tvShanghaiantai1, tvShanghaiantai2);
                break;
            case R.id.ll_zhongguorenmin:
                toggle(llZhongguorenmin, ivZhongguorenmin, tvZhongguorenmin1, tvZhongguorenmin2);
                break;
            case R.id.ll_shanghaigaoji:
                toggle(llShanghaigaoji, ivShanghaigaoji, tvShanghaigaoji1, tvShanghaigaoji2);
                break;
            case R.id.ll_fudandaxue:
                toggle(llFudandaxue, ivFudandaxue, tvFudandaxue1, tvFudandaxue2);
                break;
            case R.id.ll_zhongshandaxue:
                toggle(llZhongshandaxue, ivZhongshandaxue, tvZhongshandaxue1, tvZhongshandaxue2);
                break;
            case R.id.ll_others:
                // The "others" option has a single label, unlike the two-line school options.
                toggle(llOthers, ivOthers, tvOthers);
                break;
            default:
                break;
        }
    }

    /**
     * 选中的院校名，用 "," 隔开
     */
    private String getText() {
        // The arrays are matched by index. Only the first TextView of each school supplies the
        // name. For example, with Beijing and Fudan checked the result is the text of tvBeijing1,
        // then ",", then the text of tvFudandaxue1.
        ImageView[] checks = {ivBeijing, ivQinghua, ivShanghaiantai, ivZhongguorenmin, ivShanghaigaoji, ivFudandaxue,
                ivZhongshandaxue, ivOthers};
        TextView[] names = {tvBeijing1, tvQinghua1, tvShanghaiantai1, tvZhongguorenmin1, tvShanghaigaoji1, tvFudandaxue1,
                tvZhongshandaxue1, tvOthers};
        StringBuilder school = new StringBuilder();
        for (int i = 0; i < checks.length; i++) {
            if (checks[i].getVisibility() == View.VISIBLE) {
                school.append(school.length() == 0 ? "" : ",").append(names[i].getText());
            }
        }
        return school.toString();
    }

    static void toggle(LinearLayout layout, ImageView check, TextView... texts) {
        // State is read from the check icon: if it is not VISIBLE, this click selects. Selecting
        // gives a blue_circle background, white text and a visible check. Deselecting gives
        // white_circle, target_school_text_color and a GONE check.
        boolean select = check.getVisibility() != View.VISIBLE;
        layout.setBackgroundResource(select ? R.drawable.blue_circle : R.drawable.white_circle);
        for (TextView text : texts) {
            // The colour is resolved through the layout's own Resources, so toggle needs no
            // Context argument.
            text.setTextColor(layout.getResources().getColor(select ? R.color.white : R.color.target_school_text_color));
        }
        check.setVisibility(select ? View.VISIBLE : View.GONE);
    }
}
