/*
 * Second onboarding screen, where the user switches target programmes on and off and then
 * continues. Each option is a LinearLayout with a check ImageView and a label TextView.
 * TargetSchoolActivity.toggle flips all three, and the check's visibility is the only record of
 * whether an option is chosen. On next, the checked labels are joined with commas and sent to
 * ExperienceActivity, together with the spschool value from the previous screen.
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
 * 引导第二步：选择目标专业（可多选），下一步进入经历。视图和点击由 TargetProjectActivity_ViewBinding 绑定
 */
public class TargetProjectActivity extends AppCompatActivity {
    TextView tvSkip, tvMBA, tvEMBA, tvMPAcc, tvMPA, tvMLIS, tvMTA, tvMAud, tvJingjiliankao;
    ImageView ivMBA, ivEMBA, ivMPAcc, ivMPA, ivMLIS, ivMTA, ivMAud, ivJingjiliankao;
    LinearLayout llMBA, llEMBA, llMPAcc, llMPA, llMLIS, llMTA, llMAud, llJingjiliankao, llNext;

    private String spschool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_project);
        ButterKnife.bind(this);
        spschool = getIntent().getStringExtra("spschool");
        // Registered with CacheActivity, whose finishActivity is what the skip button calls.
        CacheActivity.addActivity(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                new CacheActivity().finishActivity();
                break;
            case R.id.ll_next:
                // Both arrays must keep the same order, because index i pairs each check icon with
                // its label.
                ImageView[] checks = {ivMBA, ivEMBA, ivMPAcc, ivMPA, ivMLIS, ivMTA, ivMAud, ivJingjiliankao};
                TextView[] names = {tvMBA, tvEMBA, tvMPAcc, tvMPA, tvMLIS, tvMTA, tvMAud, tvJingjiliankao};
                StringBuilder project = new StringBuilder();
                for (int i = 0; i < checks.length; i++) {
                    if (checks[i].getVisibility() == View.VISIBLE) {
                        // A comma goes only before the second and later names. For example, if the
                        // checked labels read "MBA" and "MPA", the result is "MBA,MPA". If nothing
                        // is checked, the result is an empty string.
                        project.append(project.length() == 0 ? "" : ",").append(names[i].getText());
                    }
                }
                Intent intent = new Intent(this, ExperienceActivity.class);
                intent.putExtra("spschool", spschool);
                intent.putExtra("sptarget_project", project.toString());
                startActivity(intent);
                break;
            case R.id.ll_MBA:
                // Each programme passes a single label, so only that one TextView is recoloured.
                TargetSchoolActivity.toggle(llMBA, ivMBA, tvMBA);
                break;
            case R.id.ll_EMBA:
                TargetSchoolActivity.toggle(llEMBA, ivEMBA, tvEMBA);
                break;
            case R.id.ll_MPAcc:
                TargetSchoolActivity.toggle(llMPAcc, ivMPAcc, tvMPAcc);
                break;
            case R.id.ll_MPA:
                TargetSchoolActivity.toggle(llMPA, ivMPA, tvMPA);
                break;
            case R.id.ll_MLIS:
                TargetSchoolActivity.toggle(llMLIS, ivMLIS, tvMLIS);
                break;
            case R.id.ll_MTA:
                TargetSchoolActivity.toggle(llMTA, ivMTA, tvMTA);
                break;
            case R.id.ll_MAud:
                TargetSchoolActivity.toggle(llMAud, ivMAud, tvMAud);
                break;
            case R.id.ll_jingjiliankao:
                TargetSchoolActivity.toggle(llJingjiliankao, ivJingjiliankao, tvJingjiliankao);
                break;
            default:
                break;
        }
    }
}
