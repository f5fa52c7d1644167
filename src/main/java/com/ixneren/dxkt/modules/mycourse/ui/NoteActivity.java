/*
 * Lets the user write a text note for the current point of a video and submit it to the server.
 * onCreate reads the user id from stored preferences and the video id, time in seconds and
 * zhangid/jieid from the launching intent; initView lays out the form and shows that time, and
 * initListener wires the two image buttons to onClick. The confirm button runs commitNoteData,
 * which rejects a blank note, sends everything through the Retrofit API service, and on a reply
 * with flag 1 closes with result code 100. The other button only hides the keyboard and closes.
 */
package com.ixneren.dxkt.modules.mycourse.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixneren.dxkt.common.utils.AndroidBug5497Workaround;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.common.utils.Utils;
import com.ixneren.dxkt.common.utils.download.ParamsUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteActivity extends Activity implements View.OnClickListener {

    private EditText noteEditText;
    private TextView noteTimeTextView;
    private CheckBox notePublicCheckBox;
    private ImageView noteCommitWrongImageView;
    private ImageView noteCommitRightImageView;
    private ImageView noteScreenShotImageView;

    private String vid;
    private Bitmap bitmap;
    /**
     * Playback position in whole seconds, taken from the intent (0 when the extra is absent). It
     * is shown after conversion to milliseconds and sent to the server unchanged.
     */
    private int video_time_sec;
    private String uid;
    private String zhangid;
    private String jieid;
    /**
     * 1 when the public checkbox is ticked and 0 otherwise; reassigned just before each submit, so
     * it always matches the checkbox at the moment of sending.
     */
    private int is_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        AndroidBug5497Workaround.assistActivity(NoteActivity.this);
        getSharedPreferences("DOUXUE", MODE_PRIVATE);
        // The uid is read once here and sent with every note this screen submits.
        uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        vid = getIntent().getStringExtra("vid");
        video_time_sec = getIntent().getIntExtra("video_time_sec", 0);
        zhangid = getIntent().getStringExtra("zid");
        jieid = getIntent().getStringExtra("jid");
        getSharedPreferences(vid, MODE_PRIVATE).getString("video_id", null);
        initView();
        initListener();
    }

    private void initView() {
        int screenWidth = Utils.getScreenWidth(getBaseContext());
        // The multiplication runs before the integer division so little is lost, e.g. a width of
        // 1080 gives 9720 / 32 = 303 (303.75 truncated), and 720 gives 202.
        int marginTop = screenWidth * 9 / 32;
        LinearLayout noteMarginTopLinearLayout = (LinearLayout) this.findViewById(R.id.noteMarginTopLinearLayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noteMarginTopLinearLayout.getLayoutParams();
        layoutParams.setMargins(0, marginTop, 0, 0);
        noteMarginTopLinearLayout.setLayoutParams(layoutParams);
        noteEditText = (EditText) this.findViewById(R.id.noteEditText);
        noteTimeTextView = (TextView) this.findViewById(R.id.noteTimeTextView);
        notePublicCheckBox = (CheckBox) this.findViewById(R.id.notePublicCheckBox);
        noteCommitWrongImageView = (ImageView) this.findViewById(R.id.noteCommitWrongImageView);
        noteCommitRightImageView = (ImageView) this.findViewById(R.id.noteCommitRightImageView);
        noteScreenShotImageView = (ImageView) this.findViewById(R.id.noteScreenShotImageView);

        if (bitmap != null) {
            noteScreenShotImageView.setImageBitmap(bitmap);
        }

        // Seconds become milliseconds for the formatter; the int product stays in range up to
        // 2,147,483 seconds, so a 90-second mark is passed as 90000.
        noteTimeTextView.setText(ParamsUtil.millsecondsToStr(video_time_sec * 1000));

    }

    private void initListener() {
        noteCommitWrongImageView.setOnClickListener(this);
        noteCommitRightImageView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the two image views registered in initListener send clicks here, so no default
        // branch is needed.
        switch (v.getId()) {
            case R.id.noteCommitWrongImageView:
                InputMethodManager imm = (InputMethodManager) getSystemService(getBaseContext().INPUT_METHOD_SERVICE);
                // The keyboard is hidden before closing so it does not stay on screen over the
                // previous activity.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏键盘
                NoteActivity.this.finish();
                break;
            case R.id.noteCommitRightImageView:
                commitNoteData();
                break;
        }
    }


    private void commitNoteData() {
        // Trimming first means a note of only spaces or newlines counts as empty and no request is
        // sent.
        String noteContent = noteEditText.getText().toString().trim();

        if (TextUtils.isEmpty(noteContent)){
            ToastUtil.showShort("笔记不能为空");
            return;
        }
        if (notePublicCheckBox.isChecked()) {
            is_open = 1;

        } else {
            is_open = 0;
        }

        // The request runs on the io scheduler and the reply is delivered on the main thread, so
        // the callback can touch views, toasts and finish().
        RetrofitSingleton.getInstance().getsApiService().commitCourseNote(uid, vid, zhangid,jieid, noteContent, is_open, video_time_sec)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        // Only flag 1 counts as saved: result code 100 tells the caller a note was
                        // added. The server's msg is toasted in every reply, saved or not, so a
                        // rejection keeps the form open with the reason shown.
                        if (jsonObject.get("flag").getAsInt() == 1) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(getBaseContext().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏键盘
                            setResult(100);
                            NoteActivity.this.finish();
                        }
                        ToastUtil.showShort(jsonObject.get("msg").getAsString());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parse errors give a generic failure toast and leave the form
                        // open with its text, so the user can press confirm again.
                        ToastUtil.showShort("提交失败");
                    }
                });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            JSONObject obj;
            try {
                obj = new JSONObject(response);
                if (obj.getInt("flag") == 1) {
                    Toast.makeText(getBaseContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    InputMethodManager imm = (InputMethodManager) getSystemService(getBaseContext().INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏键盘
                    NoteActivity.this.finish();
                } else {
                    String objMsg = obj.getString("msg");
                    Toast.makeText(getBaseContext(), objMsg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
