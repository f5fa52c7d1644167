/*
 * Shows a screen of selectable option tiles, records which ones are picked, and moves on to login
 * or the main screen. Each tile toggles between a colored, selected look and a white, unselected
 * look when tapped. The visibility of the tile's ImageView is the only record of whether it is
 * selected, and getText reads that state back. Pressing next joins the selected tiles' labels into
 * spexperience and saves it, along with the two values passed in the Intent, to the "DOUXUE"
 * preferences. It then opens LoginActivity or MainActivity depending on whether a stored uid
 * exists, and finishes.
 */
package com.ixneren.dxkt.modules.steps.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.ixneren.dxkt.modules.main.ui.MainActivity;
import com.example.doxue.R;
import com.mbachina.version.ixneren.CacheActivity;

import java.util.ArrayList;
import java.util.List;

public class ExperienceActivity extends AppCompatActivity {

    /**
     * Each option tile is made of a clickable LinearLayout (ll...), one or two label TextViews
     * (tv...1/tv...2), and an ImageView marker (iv...) whose visibility acts as the tile's
     * selected flag.
     */
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.tv_zhuhuikaoshi1)
    TextView tvZhuhuikaoshi1;
    @BindView(R.id.tv_zhuhuikaoshi2)
    TextView tvZhuhuikaoshi2;
    @BindView(R.id.iv_zhuhuikaoshi)
    ImageView ivZhuhuikaoshi;
    @BindView(R.id.ll_zhuhuikaoshi)
    LinearLayout llZhuhuikaoshi;
    @BindView(R.id.tv_siliu1)
    TextView tvSiliu1;
    @BindView(R.id.tv_siliu2)
    TextView tvSiliu2;
    @BindView(R.id.iv_siliu)
    ImageView ivSiliu;
    @BindView(R.id.ll_siliu)
    LinearLayout llSiliu;
    @BindView(R.id.tv_tuofuyasi1)
    TextView tvTuofuyasi1;
    @BindView(R.id.tv_tuofuyasi2)
    TextView tvTuofuyasi2;
    @BindView(R.id.iv_tuofuyasi)
    ImageView ivTuofuyasi;
    @BindView(R.id.ll_tuofuyasi)
    LinearLayout llTuofuyasi;
    @BindView(R.id.tv_gongwuyuan1)
    TextView tvGongwuyuan1;
    @BindView(R.id.tv_gongwuyuan2)
    TextView tvGongwuyuan2;
    @BindView(R.id.iv_gongwuyuan)
    ImageView ivGongwuyuan;
    @BindView(R.id.ll_gongwuyuan)
    LinearLayout llGongwuyuan;
    @BindView(R.id.tv_canjiabianlun1)
    TextView tvCanjiabianlun1;
    @BindView(R.id.tv_canjiabianlun2)
    TextView tvCanjiabianlun2;
    @BindView(R.id.iv_canjiabianlun)
    ImageView ivCanjiabianlun;
    @BindView(R.id.ll_canjiabianlun)
    LinearLayout llCanjiabianlun;
    /**
     * The likesheng tile has only a second label, so it has no tvLikesheng1 and only one text is
     * recolored and read for it.
     */
    @BindView(R.id.tv_likesheng2)
    TextView tvLikesheng2;
    @BindView(R.id.iv_likesheng)
    ImageView ivLikesheng;
    @BindView(R.id.ll_likesheng)
    LinearLayout llLikesheng;
    @BindView(R.id.tv_fudaohaizi1)
    TextView tvFudaohaizi1;
    @BindView(R.id.tv_fudaohaizi2)
    TextView tvFudaohaizi2;
    @BindView(R.id.iv_fudaohazi)
    ImageView ivFudaohazi;
    @BindView(R.id.ll_fudaohaizi)
    LinearLayout llFudaohaizi;
    @BindView(R.id.ll_next)
    LinearLayout llNext;
    /**
     * A single Toast is kept so that showTextToast replaces the message on screen instead of
     * queuing a new toast for every call.
     */
    public Toast mtoast;
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
    /**
     * Filled from the "spschool" Intent extra in onCreate; it is null when the extra is absent,
     * and is written to preferences unchanged.
     */
    public String spschool = "";
    public String sptarget_project = "";

    /**
     * Labels of the selected tiles concatenated with no separator, in getText's order. For
     * example, with canjiabianlun labels "X","Y" and siliu labels "P","Q" both selected, the
     * result is "XYPQ".
     */
    public String spexperience = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every view by
        // id in the content view and fails if one is missing.
        setContentView(R.layout.experience);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        spschool = intent.getStringExtra("spschool");
        sptarget_project = intent.getStringExtra("sptarget_project");
        // Registers this activity with CacheActivity, the same class used by the skip button and
        // by onDestroy.
        CacheActivity.addActivity(this);

    }

    @OnClick({R.id.ll_next, R.id.tv_skip, R.id.ll_zhuhuikaoshi, R.id.ll_siliu, R.id.ll_tuofuyasi, R.id.ll_gongwuyuan, R.id.ll_canjiabianlun, R.id.ll_likesheng, R.id.ll_fudaohaizi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The next button reads the selection from the marker visibilities, flattens it into
            // spexperience, persists it, and then chooses the following screen.
            case R.id.ll_next:
                getText();
                for (int i = 0; i < experience.size(); i++) {
                    spexperience = spexperience + experience.get(i);
                }
                // The list is emptied after copying, so a later next press starts from only the
                // selections that getText adds at that time.
                experience.clear();
                // The same private "DOUXUE" file is written here and then read for uid, so the
                // saved values and the login check use one store.
                preferences = getSharedPreferences("DOUXUE", MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString("spschool", spschool);
                editor.putString("sptarget_project", sptarget_project);
                editor.putString("spexperience", spexperience);
                // commit writes synchronously before the next activity starts; its boolean result
                // is not checked.
                editor.commit();
                String uid = preferences.getString("uid", "");
                // An absent or empty uid sends the user to LoginActivity; any non-empty uid goes
                // straight to MainActivity.
                if (TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(ExperienceActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ExperienceActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return here.
                finish();

                break;
            case R.id.tv_skip:
                cacheActivity.finishActivity();
                break;
            case R.id.ll_zhuhuikaoshi:
                // Toggle pattern shared by every tile: a marker that is not VISIBLE (including
                // GONE at start) means unselected, so the tile switches to its colored background,
                // white text and a visible marker. Otherwise it reverts to the white background,
                // the default text color and a GONE marker.
                if (ivZhuhuikaoshi.getVisibility() != View.VISIBLE) {
                    llZhuhuikaoshi.setBackground(getResources().getDrawable(R.drawable.blue_circle));
                    tvZhuhuikaoshi1.setTextColor(getResources().getColor(R.color.white));
                    tvZhuhuikaoshi2.setTextColor(getResources().getColor(R.color.white));
                    ivZhuhuikaoshi.setVisibility(View.VISIBLE);
                } else {
                    llZhuhuikaoshi.setBackground(getResources().getDrawable(R.drawable.white_circle));
                    tvZhuhuikaoshi1.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    tvZhuhuikaoshi2.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    ivZhuhuikaoshi.setVisibility(View.GONE);

                }
                break;
            case R.id.ll_siliu:
                if (ivSiliu.getVisibility() != View.VISIBLE) {
                    // The selected background color differs per tile: blue for zhuhuikaoshi and
                    // fudaohaizi, red for siliu and tuofuyasi, purple for gongwuyuan and
                    // likesheng, and green for canjiabianlun.
                    llSiliu.setBackground(getResources().getDrawable(R.drawable.red_circle));
                    tvSiliu1.setTextColor(getResources().getColor(R.color.white));
                    tvSiliu2.setTextColor(getResources().getColor(R.color.white));
                    ivSiliu.setVisibility(View.VISIBLE);
                } else {
                    llSiliu.setBackground(getResources().getDrawable(R.drawable.white_circle));
                    tvSiliu1.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    tvSiliu2.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    ivSiliu.setVisibility(View.GONE);

                }
                break;
            case R.id.ll_tuofuyasi:
                if (ivTuofuyasi.getVisibility() != View.VISIBLE) {
                    llTuofuyasi.setBackground(getResources().getDrawable(R.drawable.red_circle));
                    tvTuofuyasi1.setTextColor(getResources().getColor(R.color.white));
                    tvTuofuyasi2.setTextColor(getResources().getColor(R.color.white));
                    ivTuofuyasi.setVisibility(View.VISIBLE);
                } else {
                    llTuofuyasi.setBackground(getResources().getDrawable(R.drawable.white_circle));
                    tvTuofuyasi1.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    tvTuofuyasi2.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    ivTuofuyasi.setVisibility(View.GONE);

                }
                break;
            case R.id.ll_gongwuyuan:
                if (ivGongwuyuan.getVisibility() != View.VISIBLE) {
                    llGongwuyuan.setBackground(getResources().getDrawable(R.drawable.purple_circle));
                    tvGongwuyuan1.setTextColor(getResources().getColor(R.color.white));
                    tvGongwuyuan2.setTextColor(getResources().getColor(R.color.white));
                    ivGongwuyuan.setVisibility(View.VISIBLE);
                } else {
                    llGongwuyuan.setBackground(getResources().getDrawable(R.drawable.white_circle));
                    tvGongwuyuan1.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    tvGongwuyuan2.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    ivGongwuyuan.setVisibility(View.GONE);

                }
                break;
            case R.id.ll_canjiabianlun:
                if (ivCanjiabianlun.getVisibility() != View.VISIBLE) {
                    llCanjiabianlun.setBackground(getResources().getDrawable(R.drawable.green_circle));
                    tvCanjiabianlun1.setTextColor(getResources().getColor(R.color.white));
                    tvCanjiabianlun2.setTextColor(getResources().getColor(R.color.white));
                    ivCanjiabianlun.setVisibility(View.VISIBLE);
                } else {
                    llCanjiabianlun.setBackground(getResources().getDrawable(R.drawable.white_circle));
                    tvCanjiabianlun1.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    tvCanjiabianlun2.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    ivCanjiabianlun.setVisibility(View.GONE);

                }
                break;
            case R.id.ll_likesheng:
                // Same toggle as the other tiles, but only the single tvLikesheng2 label is
                // recolored.
                if (ivLikesheng.getVisibility() != View.VISIBLE) {
                    llLikesheng.setBackground(getResources().getDrawable(R.drawable.purple_circle));
                    tvLikesheng2.setTextColor(getResources().getColor(R.color.white));
                    ivLikesheng.setVisibility(View.VISIBLE);
                } else {
                    llLikesheng.setBackground(getResources().getDrawable(R.drawable.white_circle));
                    tvLikesheng2.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    ivLikesheng.setVisibility(View.GONE);

                }
                break;
            case R.id.ll_fudaohaizi:
                if (ivFudaohazi.getVisibility() != View.VISIBLE) {
                    llFudaohaizi.setBackground(getResources().getDrawable(R.drawable.blue_circle));
                    tvFudaohaizi1.setTextColor(getResources().getColor(R.color.white));
                    tvFudaohaizi2.setTextColor(getResources().getColor(R.color.white));
                    ivFudaohazi.setVisibility(View.VISIBLE);
                } else {
                    llFudaohaizi.setBackground(getResources().getDrawable(R.drawable.white_circle));
                    tvFudaohaizi1.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    tvFudaohaizi2.setTextColor(getResources().getColor(R.color.target_school_text_color));
                    ivFudaohazi.setVisibility(View.GONE);

                }
                break;
        }
    }

    /**
     * Reuses mtoast after the first call, so quick successive messages replace each other. It uses
     * the application context, so the toast does not hold a reference to this activity.
     */
    public void showTextToast(String msg) {
        if (mtoast == null) {
            mtoast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mtoast.setText(msg);

        }
        mtoast.show();
    }
    /**
     * The instance used for finishActivity in the skip branch and in onDestroy, while registration
     * in onCreate goes through the static addActivity.
     */
    public CacheActivity cacheActivity = new CacheActivity();

    /**
     * Scratch list filled by getText and drained into spexperience by the next branch. It is empty
     * between next presses.
     */
    List<String> experience = new ArrayList<>();

    /**
     * Appends one entry per tile whose marker is VISIBLE. The order is fixed here (canjiabianlun,
     * fudaohaizi, gongwuyuan, likesheng, siliu, tuofuyasi, zhuhuikaoshi) rather than following the
     * screen layout or click order. Each entry is the first label followed directly by the second.
     */
    public void getText() {
        if (ivCanjiabianlun.getVisibility() == View.VISIBLE) {
            String canjiabanlun = tvCanjiabianlun1.getText().toString().concat(tvCanjiabianlun2.getText().toString());
            experience.add(canjiabanlun);
        }
        if (ivFudaohazi.getVisibility() == View.VISIBLE) {
            String fudaohaizi = tvFudaohaizi1.getText().toString().concat(tvFudaohaizi2.getText().toString());
            experience.add(fudaohaizi);
        }
        if (ivGongwuyuan.getVisibility() == View.VISIBLE) {
            String gongwuyuan = tvGongwuyuan1.getText().toString().concat(tvGongwuyuan2.getText().toString());
            experience.add(gongwuyuan);
        }
        // likesheng contributes only its second label, because the tile has no first one.
        if (ivLikesheng.getVisibility() == View.VISIBLE) {
            String likesheng = tvLikesheng2.getText().toString();
            experience.add(likesheng);
        }
        if (ivSiliu.getVisibility() == View.VISIBLE) {
            String siliu = tvSiliu1.getText().toString().concat(tvSiliu2.getText().toString());
            experience.add(siliu);
        }
        if (ivTuofuyasi.getVisibility() == View.VISIBLE) {
            String tuofuyasi = tvTuofuyasi1.getText().toString().concat(tvTuofuyasi2.getText().toString());
            experience.add(tuofuyasi);
        }
        if (ivZhuhuikaoshi.getVisibility() == View.VISIBLE) {
            String zhuhuikaoshi = tvZhuhuikaoshi1.getText().toString().concat(tvZhuhuikaoshi2.getText().toString());
            experience.add(zhuhuikaoshi);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so CacheActivity is invoked while this activity is still in
        // its destroying state.
        cacheActivity.finishActivity();
        super.onDestroy();
    }
}
