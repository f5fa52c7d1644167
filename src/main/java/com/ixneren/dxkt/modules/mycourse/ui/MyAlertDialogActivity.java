/*
 * Shows a course-section rating screen: five stars set a score, seven tag labels are toggled on by
 * turning red, and a text field takes free comments. On submit it posts a PlayNextVideo event,
 * joins the red tags, sends the score, tags and text with the section ids to insertAssess, and
 * finishes. A Timer counts the submit label down while the user is idle, and any click on a
 * control or an unconsumed touch cancels it for good. Reaching zero only relabels the button and
 * does not submit. Whether the label contains 提交并 decides which of the two label texts the
 * countdown and its resets write.
 */
package com.ixneren.dxkt.modules.mycourse.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.mycourse.domain.EventMessagePlayNextVideo;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class MyAlertDialogActivity extends AppCompatActivity {


    @BindView(R.id.iv_close)        ImageView   ivClose;
    @BindView(R.id.et_gain)         EditText    etGain;
    @BindView(R.id.btn_submit)  TextView    btnSubmit;
    @BindView(R.id.iv_star1)        ImageView   ivStar1;
    @BindView(R.id.iv_star2)        ImageView   ivStar2;
    @BindView(R.id.iv_star3)        ImageView   ivStar3;
    @BindView(R.id.iv_star4)        ImageView   ivStar4;
    @BindView(R.id.iv_star5)        ImageView   ivStar5;
    /**
     * The tvAssess fields map in order to the ids tv_assess1 to tv_assess7, and the submit loop
     * finds those same views again by id name.
     */
    @BindView(R.id.tv_assess1)      TextView tvAssess1;
    @BindView(R.id.tv_assess2)      TextView tvAssess3;
    @BindView(R.id.tv_assess3)      TextView tvAssess5;
    @BindView(R.id.tv_assess4)      TextView tvAssess6;
    @BindView(R.id.tv_assess5)      TextView tvAssess7;
    @BindView(R.id.tv_assess6)      TextView tvAssess8;
    @BindView(R.id.tv_assess7)      TextView tvAssess9;
    @BindView(R.id.tv_scores)       TextView tvScores;



    /**
     * jieid, zhangid and nextVideo come from the launching Intent's extras; myAccsess holds the
     * free text read at submit time.
     */
    public String jieid , zhangid ,  myAccsess , nextVideo;
    SharedPreferences preferences;
    String uid ;
    /**
     * Seconds left in the countdown; each timer tick decrements it before the label is updated.
     */
    public int countNumber = 6 ;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow();
        // requestWindowFeature must run before setContentView, since requesting a feature after
        // the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_alert_dialog);
        ButterKnife.bind(this);
        // The first tick comes one second after scheduling, and the label text chosen below is set
        // on the main thread before that tick can be handled.
        timer.schedule(task , 1000 , 1000);

        Intent intent = getIntent();
        if (intent != null) {
            jieid =  intent.getStringExtra("jieid");
            zhangid = intent.getStringExtra("zhangid");
            nextVideo = intent.getStringExtra("nextvideo") ;
            // Without a nextvideo extra the label becomes the plain 提交, so the countdown and every
            // reset use the short text from then on; with the extra, the layout's label is kept.
            if (nextVideo == null) {
                btnSubmit.setText("提交");
            }

        }

    }


    @OnClick({R.id.iv_close,  R.id.btn_submit, R.id.iv_star1, R.id.iv_star2, R.id.iv_star3,
              R.id.iv_star4, R.id.iv_star5,R.id.tv_assess1, R.id.tv_assess2, R.id.tv_assess3,
              R.id.tv_assess4, R.id.tv_assess5, R.id.tv_assess6, R.id.tv_assess7, R.id.et_gain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Closing sends no request, so any stars, tags or text are discarded.
                stopTimer();
                finish();
                break;

            case R.id.btn_submit:

                stopTimer();

                // The text is read here, before getData, which passes it to the request.
                myAccsess =  etGain.getText().toString() ;
                // The event is posted on every submit, before the request is sent and regardless
                // of its result.
                EventBus.getDefault().post(new EventMessagePlayNextVideo("PlayNextVideo"));

                //点了提交  列表


                 List<String> assessList = new ArrayList<String>();

                Resources res = getResources();
                // Collects, in id order, every tag label whose current color is red_color, the
                // selected state set by changeTextViewState. For example, selecting the second and
                // fifth tags builds "text2#text5#", with a trailing separator.
                for (int i = 1 ; i <= 7 ; i++  ) {
                    String tv_assess = "tv_assess"+i;

                    //获取Id值
                    int resID = res.getIdentifier(tv_assess, "id", getPackageName());
                    //通过id值，获取textView
                    TextView txt  = ((TextView)findViewById(resID));

                    if (txt.getCurrentTextColor() == getResources().getColor(R.color.red_color)) {
                        newAssess.append(txt.getText().toString()+"#");
                    }
                }

                //提交
                getData();
                //数据请求完成，清空集合数据,以便下次数据请求
                newAssess.delete(0 , newAssess.length());
                // getData turns newAssess into a string while it is being called, so the buffer
                // cleared just before does not change the request in flight; the response then
                // arrives after the activity has finished.
                finish();


                break;

            // Each star case darkens all five stars, then lights stars 1 to n and writes n.0 to
            // tvScores, whose text is sent as the score. For example, tapping the third star
            // lights stars 1 to 3 and later sends "3.0".
            case R.id.iv_star1:
                stopTimer();
                clearStar();
                ivStar1.setImageResource(R.drawable.light_star);
                tvScores.setText("1.0");
                break;

            case R.id.iv_star2:
                stopTimer();
                clearStar();

                ivStar1.setImageResource(R.drawable.light_star);
                ivStar2.setImageResource(R.drawable.light_star);

                tvScores.setText("2.0");
                break;

            case R.id.iv_star3:
                stopTimer();
                clearStar();

                ivStar1.setImageResource(R.drawable.light_star);
                ivStar2.setImageResource(R.drawable.light_star);
                ivStar3.setImageResource(R.drawable.light_star);
                tvScores.setText("3.0");

                break;

            case R.id.iv_star4:
                stopTimer();
                clearStar();

                ivStar1.setImageResource(R.drawable.light_star);
                ivStar2.setImageResource(R.drawable.light_star);
                ivStar3.setImageResource(R.drawable.light_star);
                ivStar4.setImageResource(R.drawable.light_star);

                tvScores.setText("4.0");
                break;

            case R.id.iv_star5:
                stopTimer();
                clearStar();

                ivStar1.setImageResource(R.drawable.light_star);
                ivStar2.setImageResource(R.drawable.light_star);
                ivStar3.setImageResource(R.drawable.light_star);
                ivStar4.setImageResource(R.drawable.light_star);
                ivStar5.setImageResource(R.drawable.light_star);

                tvScores.setText("5.0");
                break;
                // Each tag click toggles its label between the red (selected) and blue styles.
                case R.id.tv_assess1:
                stopTimer();
                changeTextViewState(tvAssess1);
                break;
                case R.id.tv_assess2:
                stopTimer();
                changeTextViewState(tvAssess3);
                break;
                case R.id.tv_assess3:
                stopTimer();
                changeTextViewState(tvAssess5);
                break;
            case R.id.tv_assess4:
                stopTimer();
                changeTextViewState(tvAssess6);
                break;
            case R.id.tv_assess5:
                stopTimer();
                changeTextViewState(tvAssess7);
                break;

            case R.id.tv_assess6:
                stopTimer();
                changeTextViewState(tvAssess8);
                break;

            case R.id.tv_assess7:
                stopTimer();
                changeTextViewState(tvAssess9);
                break;
            case R.id.et_gain:
                stopTimer();
                // The Done-action listener is attached only when the field is clicked, and again
                // on each click, so before the first click the Done key is not handled here.
                etGain.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hides the keyboard for this field's window; returning true marks the
                            // Done action as consumed.
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            imm.getCurrentInputMethodSubtype();
                            handled = true;
                        }
                        return handled;
                    }
                });

                break;
            default:
                break;
        }

    }

    // 提交评价信息
    StringBuffer newAssess = new StringBuffer();
    /**
     * Sends the rating on an IO thread and shows a toast for the outcome on the main thread. The
     * score is whatever tvScores holds at that moment, and uid comes from the stored user.
     */
    private void getData() {

        preferences = getSharedPreferences("DOUXUE", Context.MODE_PRIVATE);
        uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        RetrofitSingleton.getInstance().getsApiService().insertAssess(uid ,zhangid ,jieid, tvScores.getText().toString() ,
                                                                                             newAssess +"" , myAccsess )
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe((JsonObject jsonObject) -> {
                                                           // This runs after finish(), so the toast uses the
                                                           // application context, which outlives the activity.
                                                           Toast.makeText(getApplicationContext(), "评论成功!", Toast.LENGTH_SHORT)
                                                                    .show();
                                                    }, throwable -> Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT)
                                                                    .show());
    }

    /**
     * Resets all five stars to dark, so choosing a lower rating after a higher one leaves no extra
     * stars lit.
     */
    public void clearStar() {
        ivStar1.setImageResource(R.drawable.dark_star);
        ivStar2.setImageResource(R.drawable.dark_star);
        ivStar3.setImageResource(R.drawable.dark_star);
        ivStar4.setImageResource(R.drawable.dark_star);
        ivStar5.setImageResource(R.drawable.dark_star);
    }

    /**
     * Selection exists only as the text color: any color other than red_color counts as
     * unselected, so a first tap always turns the tag red.
     */
    public void  changeTextViewState(TextView textView) {
        if (textView.getCurrentTextColor() != getResources().getColor(R.color.red_color)) {
            textView.setTextColor(getResources().getColor(R.color.red_color));
            textView.setBackground(getResources().getDrawable(R.drawable.text_box_red));
        }else {
            textView.setTextColor(getResources().getColor(R.color.blue));
            textView.setBackground(getResources().getDrawable(R.drawable.text_box_blue));
        }
     }


    /**
     * Created on the main thread with no Looper argument, so messages sent from the timer thread
     * are handled on the UI thread, where the label may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Keeps the label in whichever form it already has and appends the seconds left.
            if (!btnSubmit.getText().toString().contains("提交并")) {
                if (msg.what == 1) {
                    btnSubmit.setText("提交   (  " +countNumber+"s  )");
                }
            } else {
                if (msg.what == 1) {
                    btnSubmit.setText("提交并学习下一节   (  "+countNumber+"s  )");
                }
            }
            super.handleMessage(msg);
        }
    } ;

    Timer timer = new Timer();
    /**
     * Runs every 1000 ms on the Timer thread and hands the label to the main thread. A cancelled
     * Timer cannot be scheduled again, so once stopped the countdown does not restart in this
     * instance.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;

            countNumber --;
            // Starting from 6, the ticks show 5s down to 1s. The sixth tick reaches 0, cancels the
            // timer and resets the label through runOnUiThread instead of the handler.
            if (countNumber < 1) {
                timer.cancel();
                runOnUiThread(() -> {
                    if (!btnSubmit.getText().toString().contains("提交并")) {
                        btnSubmit.setText("提交");
                    } else {
                        btnSubmit.setText("提交并学习下一节");
                    }
                });
            } else {
                handler.sendMessage(message);
            }
        }
    } ;


    /**
     * 触摸屏幕时停止计时器，提交按钮去掉倒计时
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Receives only touches that no child view consumed, so taps outside the controls also end
        // the countdown.
        timer.cancel();
        if (!btnSubmit.getText().toString().contains("提交并")) {
            btnSubmit.setText("提交");
        } else {
            btnSubmit.setText("提交并学习下一节");
        }

        return super.onTouchEvent(event);
    }

    /**
     * 停止计时器，提交按钮去掉倒计时
     */
    public void  stopTimer() {

        // Timer.cancel may be called again after the timer has stopped. Every control calls this
        // method, so any interaction ends the countdown.
        timer.cancel();
        if (!btnSubmit.getText().toString().contains("提交并")) {
            btnSubmit.setText("提交");
        } else {
            btnSubmit.setText("提交并学习下一节");
        }
    }


}
