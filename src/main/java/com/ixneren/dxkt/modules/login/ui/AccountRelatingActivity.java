/*
 * Shows the third-party profile passed in the launching intent (nickname and avatar) and offers
 * two choices: link it to an existing account or register a new one. Linking opens
 * RelatingOldAccountActivity with the incoming user id and type. Registering opens
 * RegisterPhoneActivity with an integer type of 4. The activity registers itself with
 * MyApplication on create, and calls MyApplication.clearActivity when left through the toolbar
 * home button or the back key.
 */
package com.ixneren.dxkt.modules.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.example.doxue.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountRelatingActivity extends BaseActivity {

    @BindView(R.id.photo_image)
    CircleImageView photoImage;
    @BindView(R.id.tv_which_relating)
    TextView tvWhichRelating;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Filled once in onCreate from the intent extras; each may be null if the launcher did not
     * supply it.
     */
    private String nickname;
    private String usericon;
    private String userID;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_relating);
        ButterKnife.bind(this);
        initToolbar("返回");
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        usericon = intent.getStringExtra("usericon");
        userID = intent.getStringExtra("userID");
        type=intent.getStringExtra("type");
        // Must run after the extras are read and after ButterKnife.bind, because it reads these
        // fields and writes to the bound views.
        initView();
        MyApplication.addActivity(this);
    }

    /**
     * A missing or empty nickname or icon URL leaves the layout's default text or image in place.
     */
    private void initView() {
        if (!TextUtils.isEmpty(nickname)) {
            tvName.setText(nickname);
        }
        if (!TextUtils.isEmpty(usericon)) {
            ImageLoader.load(this, usericon, photoImage);
        }
    }

    @SuppressWarnings("ReferenceCannotBeMethod")
    @OnClick({R.id.tv_relating_old_account, R.id.tv_relating_new_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_relating_old_account:
                Intent in = new Intent(this, RelatingOldAccountActivity.class);
                // The incoming "userID" extra is forwarded under the lowercase key "userid", while
                // "type" keeps its name and String value.
                in.putExtra("userid", userID);
                in.putExtra("type", type);
                startActivityForResult(in, 102);
                break;
            case R.id.tv_relating_new_account:
                Intent intentver = new Intent(this, RegisterPhoneActivity.class);
                // Here type is sent as an int (4), unlike the String "type" extra forwarded on the
                // other path, and no result is awaited.
                intentver.putExtra("type", 4);
                startActivity(intentver);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes this screen first, then calls MyApplication.clearActivity, which this
                // activity registered with in onCreate.
                finish();
                MyApplication.clearActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MyApplication.clearActivity();
    }
}
