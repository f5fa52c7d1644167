/*
 * Lets the user pick one of nine exam targets from a grid of tiles and hands the chosen label back
 * to the screen that opened it. onCreate binds the views, resets every tile to the unselected look
 * through initbg, then highlights the tile named by the incoming "choose" code. Each later tap on
 * a tile repeats that reset-then-highlight step and overwrites the choose field. The enter button
 * reads choose and, depending on the "from_to" extra, returns it with result code 100 (also
 * logging analytics events and saving it to the DOUXUE preferences) or with result code 101. The
 * overridden finish logs a close event each time it runs for a screen opened from the home page.
 */
package com.ixneren.dxkt.modules.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.doxue.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseYourTargetActivity extends Activity {
    /**
     * Each exam target has a LinearLayout tile and a TextView inside it, and the two are always
     * restyled together: the outline drawable goes on the tile and the text colour on the label.
     */
    @BindView(R.id.tv_mba)
    TextView tvMba;
    @BindView(R.id.ll_mba)
    LinearLayout llMba;
    @BindView(R.id.tv_emba)
    TextView tvEmba;
    @BindView(R.id.ll_emba)
    LinearLayout llEmba;
    @BindView(R.id.tv_mpacc)
    TextView tvMpacc;
    @BindView(R.id.ll_mpacc)
    LinearLayout llMpacc;
    @BindView(R.id.tv_mpa)
    TextView tvMpa;
    @BindView(R.id.ll_mpa)
    LinearLayout llMpa;
    @BindView(R.id.tv_mta)
    TextView tvMta;
    @BindView(R.id.ll_mta)
    LinearLayout llMta;
    @BindView(R.id.tv_mlis)
    TextView tvMlis;
    @BindView(R.id.ll_mlis)
    LinearLayout llMlis;
    @BindView(R.id.tv_maud)
    TextView tvMaud;
    @BindView(R.id.ll_maud)
    LinearLayout llMaud;
    @BindView(R.id.tv_mem)
    TextView tvMem;
    @BindView(R.id.ll_mem)
    LinearLayout llMem;
    @BindView(R.id.tv_eco)
    TextView tvEco;
    @BindView(R.id.ll_eco)
    LinearLayout llEco;
    /**
     * Only reached through its click, which onViewClicked treats as the step that commits the
     * current choose value.
     */
    @BindView(R.id.btn_enter)
    Button btnEnter;
    /**
     * Back control; its click only closes the screen and sets no result.
     */
    @BindView(R.id.ll_back)
    ImageView llBack;
    /**
     * Assigned only in the home-page enter branch, from preferences, just before the label is
     * written.
     */
    private SharedPreferences.Editor editor;
    /**
     * Copy of the "from_to" extra. Both enter and finish compare it with "from_homepagefragment",
     * and enter also compares it with "from_personinfoactivity"; with any other value enter does
     * nothing.
     */
    private String fromTo;
    /**
     * Full display label that is returned to the caller and stored. It starts as the MBA label, or
     * the preselected tile's label, so pressing enter without tapping a tile reports that label.
     */
    private String choose = "工商管理硕士(MBA)";
    /**
     * Opened under the name DOUXUE in mode 0 (private) only when enter is pressed from the home
     * page; the label is stored under the key "choose".
     */
    public SharedPreferences preferences;

    /**
     * The "choose" extra is read as a short code such as "MBA" or "MPAcc", to highlight a
     * preselected tile and take its label. An unknown or absent code leaves every tile unhighlighted. The "from_to"
     * extra decides what enter does later.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_your_target);
        // Binding has to come before initbg and the highlighting below, because both of them
        // dereference the bound fields.
        ButterKnife.bind(this);
        // Puts every tile in the unselected style first, so that at most one tile ends up
        // highlighted.
        initbg();
        Intent in = getIntent();
        // This local variable shadows the field, so each branch below assigns the field explicitly
        // through this.choose.
        String choose = in.getStringExtra("choose");
        fromTo = in.getStringExtra("from_to");
        // The MBA branch sets no label because the field already starts with the MBA label.
        if ("MBA".equals(choose)) {
            llMba.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
            tvMba.setTextColor(getResources().getColor(R.color.white));
        } else if ("EMBA".equals(choose)) {
            llEmba.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
            tvEmba.setTextColor(getResources().getColor(R.color.white));
            this.choose = "高级工商管理硕士(EMBA)";
        } else if ("MPAcc".equals(choose)) {
            llMpacc.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
            tvMpacc.setTextColor(getResources().getColor(R.color.white));
            this.choose = "会计硕士(MPAcc)";
        } else if ("MPA".equals(choose)) {
            llMpa.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
            tvMpa.setTextColor(getResources().getColor(R.color.white));
            this.choose = "公共管理硕士(MPA)";
        } else if ("MTA".equals(choose)) {
            llMta.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
            tvMta.setTextColor(getResources().getColor(R.color.white));
            this.choose = "旅游管理硕士(MTA)";
        } else if ("MLIS".equals(choose)) {
            llMlis.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
            tvMlis.setTextColor(getResources().getColor(R.color.white));
            this.choose = "图书情报硕士(MLIS)";
        } else if ("MAud".equals(choose)) {
            llMaud.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
            tvMaud.setTextColor(getResources().getColor(R.color.white));
            this.choose = "审计硕士(MAud)";
        } else if ("MEM".equals(choose)) {
            llMem.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
            tvMem.setTextColor(getResources().getColor(R.color.white));
            this.choose = "工程管理硕士(MEM)";
        } else if ("经济类联考".equals(choose)) {
            llEco.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
            tvEco.setTextColor(getResources().getColor(R.color.white));
            this.choose = "经济类联考";
        }
    }

    /**
     * Applies the unselected style (the black-outline drawable and black text) to all nine tiles.
     * Every highlight path calls it first, so the previously selected tile is cleared without
     * anything having to record which tile it was.
     */
    private void initbg() {
        llMba.setBackground(getResources().getDrawable(R.drawable.text_box_blcakcir));
        llEmba.setBackground(getResources().getDrawable(R.drawable.text_box_blcakcir));
        llMpacc.setBackground(getResources().getDrawable(R.drawable.text_box_blcakcir));
        llMpa.setBackground(getResources().getDrawable(R.drawable.text_box_blcakcir));
        llMlis.setBackground(getResources().getDrawable(R.drawable.text_box_blcakcir));
        llMaud.setBackground(getResources().getDrawable(R.drawable.text_box_blcakcir));
        llMem.setBackground(getResources().getDrawable(R.drawable.text_box_blcakcir));
        llEco.setBackground(getResources().getDrawable(R.drawable.text_box_blcakcir));
        llMta.setBackground(getResources().getDrawable(R.drawable.text_box_blcakcir));
        tvMba.setTextColor(getResources().getColor(R.color.black));
        tvEmba.setTextColor(getResources().getColor(R.color.black));
        tvMpacc.setTextColor(getResources().getColor(R.color.black));
        tvMpa.setTextColor(getResources().getColor(R.color.black));
        tvMta.setTextColor(getResources().getColor(R.color.black));
        tvMlis.setTextColor(getResources().getColor(R.color.black));
        tvMaud.setTextColor(getResources().getColor(R.color.black));
        tvMem.setTextColor(getResources().getColor(R.color.black));
        tvEco.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Single handler for all eleven bound clickables, dispatched on view id. Each tile case resets
     * the grid, highlights the tapped tile and stores that tile's full label in choose; only enter
     * acts on the label. Example: a home-page caller taps the MPA tile and then enter, and
     * receives result 100 with the MPA label in the "choose" extra.
     */
    @OnClick({R.id.ll_mba, R.id.ll_emba, R.id.ll_mpacc, R.id.ll_mpa, R.id.ll_mta, R.id.ll_mlis, R.id.ll_maud, R.id.ll_mem, R.id.ll_eco, R.id.btn_enter, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Closes without calling setResult, so the caller receives the default cancelled
            // result. The overridden finish still logs the close event for home-page callers.
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_mba:
                initbg();
                llMba.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
                tvMba.setTextColor(getResources().getColor(R.color.white));
                choose = "工商管理硕士(MBA)";
                break;
            case R.id.ll_emba:
                initbg();
                llEmba.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
                tvEmba.setTextColor(getResources().getColor(R.color.white));
                choose = "高级工商管理硕士(EMBA)";
                break;
            case R.id.ll_mpacc:
                initbg();
                llMpacc.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
                tvMpacc.setTextColor(getResources().getColor(R.color.white));
                choose = "会计硕士(MPAcc)";
                break;
            case R.id.ll_mpa:
                initbg();
                llMpa.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
                tvMpa.setTextColor(getResources().getColor(R.color.white));
                choose = "公共管理硕士(MPA)";
                break;
            case R.id.ll_mta:
                initbg();
                llMta.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
                tvMta.setTextColor(getResources().getColor(R.color.white));
                choose = "旅游管理硕士(MTA)";
                break;
            case R.id.ll_mlis:
                initbg();
                llMlis.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
                tvMlis.setTextColor(getResources().getColor(R.color.white));
                choose = "图书情报硕士(MLIS)";
                break;
            case R.id.ll_maud:
                initbg();
                llMaud.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
                tvMaud.setTextColor(getResources().getColor(R.color.white));
                choose = "审计硕士(MAud)";
                break;
            case R.id.ll_mem:
                initbg();
                llMem.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
                tvMem.setTextColor(getResources().getColor(R.color.white));
                choose = "工程管理硕士(MEM)";
                break;
            case R.id.ll_eco:
                initbg();
                llEco.setBackground(getResources().getDrawable(R.drawable.text_box_bluecir));
                tvEco.setTextColor(getResources().getColor(R.color.white));
                choose = "经济类联考";
                break;
            case R.id.btn_enter:
                // Home-page path: counts the choice in Umeng with the label as its "type"
                // attribute, tracks it in Sensors Data, returns it with result code 100 and then
                // stores it.
                if (fromTo.equals("from_homepagefragment")) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", choose);
                    MobclickAgent.onEvent(this, "home_page_fragment_into_selectExamType_event", map);
                    // A JSONException here is only printed, so the label is still returned and
                    // stored.
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("type", choose);
                        SensorsDataAPI.sharedInstance(this).track("mystudy_select_sort", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setResult(100, new Intent().putExtra("choose", choose));
                    // finish only marks the activity to close, so the preference write below still
                    // runs during this click.
                    finish();
                    preferences = getSharedPreferences("DOUXUE", 0);
                    editor = preferences.edit();
                    editor.putString("choose", choose);
                    // commit writes synchronously, and its boolean result is ignored.
                    editor.commit();
                } else if (fromTo.equals("from_personinfoactivity")) {
                    setResult(101, new Intent().putExtra("choose", choose));
                    finish();
                }

                // For any other from_to value, enter ends up here with the screen still open.
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (fromTo.equals("from_homepagefragment")) {
            MobclickAgent.onEvent(this, "home_page_fragment_close_selectExamType_event");
            SensorsDataAPI.sharedInstance(this).track("from_homepagefragment");
        }
    }
}
