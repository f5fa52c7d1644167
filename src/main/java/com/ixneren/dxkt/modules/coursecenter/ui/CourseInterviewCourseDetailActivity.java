/*
 * Shows a course introduction page in a WebView and swaps the buy button for an enter-live button
 * based on data delivered over EventBus. onCreate registers for EventBus and for a pay-finished
 * broadcast, binds views, loads the page and starts an AsySearch lookup with the user id and
 * course id. hellEventBus stores the purchase flag, the broadcast window and the live URL that the
 * click handlers read. Handler message 6 takes an order response and either enters a free course
 * at once or forwards to payment. onDestroy undoes both registrations.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.modules.coursecenter.domain.SendLiveMessageEventBus;
import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.example.doxue.R;
import com.mbachina.ixneren.asynk.AsySearch;
import com.mbachina.version.ixneren.pay.DoAlipayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseInterviewCourseDetailActivity extends AppCompatActivity {

	private String vid;
	private String uid;
	private Toast mtoast;
	private WebView mCourseIntroduceWebView;
	private CourseInterviewCourseDetailActivity instance;
	private TextView quick_buy;
	private String TAG = "CourseInterview";
	private String course_title;
	private String address_id;
	private BroadcastReceiver mReceiver;
	private Context context = this;
	public int is_buy;
	public String broadcast_time;
	public String live_url;
	public String broadcast_endtime;
	@BindView(R.id.tv_enter_live_broadcast)
	TextView tvEnterLiveBroadcast;

	/**
	 * Message code 6 carries an order response as a JSON string with flag, msg and a data object
	 * holding rechargeid and price.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 1:
					String sign_result = (String) msg.obj;
					break;
				case 6:
					String result_order = (String) msg.obj;
					JSONObject resultOrder = null;
					try {
						resultOrder = new JSONObject(result_order);
						String flag = resultOrder.getString("flag");
						String msg_info = resultOrder.getString("msg");

						String data_info = resultOrder.getString("data");
						JSONObject jsonObject = new JSONObject(data_info);

						String rechargeid = jsonObject.getString("rechargeid");
						String price = jsonObject.getString("price");

						// Flag "1" accepts the order. A price that parses to zero is handled as a
						// finished free purchase; any other price goes to the payment screen with
						// the course id, recharge id, price and title.
						if (flag.equals("1")) {
							if (Float.parseFloat(price) == 0) {
								Toast.makeText(instance, "课程购买成功", Toast.LENGTH_SHORT)
										.show();

								// Times are compared in whole seconds, so broadcast_time and
								// broadcast_endtime must be epoch seconds written as digits; null
								// or non-numeric text makes parseLong throw.
								long currentTime = System.currentTimeMillis() / 1000;
								long broadcasttime = Long.parseLong(String.valueOf(broadcast_time));
								long broadcastendtime = Long.parseLong(String.valueOf(broadcast_endtime));
								// The window is inclusive at both ends. With start 1000, end 4600
								// and now 2000, the live room opens; at now 4601 it does not.
								if (broadcasttime <= currentTime && currentTime <= broadcastendtime) {
									//可以进入直播间
									Intent intent1 = new Intent(CourseInterviewCourseDetailActivity.this, LiveBroadcastActivity.class);
									intent1.putExtra("live_url",live_url);
									startActivity(intent1);
								}
								// The screen closes after a free purchase whether or not the live
								// room was opened.
								finish();

							} else {
								Intent data = new Intent(instance,
										DoAlipayActivity.class);
								data.putExtra("vid", vid);
								data.putExtra("course_type", "video");
								data.putExtra("rechargeid", rechargeid);
								data.putExtra("price", price);
								data.putExtra("course_title", course_title);
								startActivity(data);
							}
						} else {
							Toast.makeText(instance, msg_info,
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.version_course_writenintro);
		ButterKnife.bind(this);
		registerBroadCastReceiver();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		instance = this;
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		getSharedPreferences("DOUXUE",
				Context.MODE_PRIVATE);
		// The launching intent must carry extras, since vid and course_title come only from there.
		Bundle b = getIntent().getExtras();
		vid = b.getString("vid");
		course_title = b.getString("course_title");
		mCourseIntroduceWebView = (WebView) findViewById(R.id.course_introduce);
		mCourseIntroduceWebView.setBackgroundColor(ContextCompat.getColor(this , R.color.bg_color));
		WebSettings webSettings = mCourseIntroduceWebView.getSettings();
		// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		webSettings.setJavaScriptEnabled(true);
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// 加载需要显示的网页
		mCourseIntroduceWebView.loadUrl("http://m.edu-portal.example/course/get_video_view?vid="
				+ vid + "&type=1&app=1");
		// The stored user's uid and the course vid go to AsySearch together with this activity.
		uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
		AsySearch search = new AsySearch(uid, vid, instance);
		search.execute();

		quick_buy = (TextView) findViewById(R.id.quick_buy);

		// Uses the window and URL stored by hellEventBus. Outside the window, only the reusable
		// toast is shown.
		tvEnterLiveBroadcast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long currentTime = System.currentTimeMillis() / 1000;
				long broadcasttime = Long.parseLong(String.valueOf(broadcast_time));
				long broadcastendtime = Long.parseLong(String.valueOf(broadcast_endtime));
				if (broadcasttime <= currentTime && currentTime <= broadcastendtime) {
					//可以进入直播间
					Intent intent = new Intent(CourseInterviewCourseDetailActivity.this, LiveBroadcastActivity.class);
					intent.putExtra("live_url",live_url);
					startActivity(intent);
				} else {
					showTextToast("直播暂未开播!");
				}
			}
		});

		quick_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
				// An empty uid or "0" means not logged in, so the login screen opens and nothing
				// else runs.
				if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
					Intent intent = new Intent(CourseInterviewCourseDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
					return;
				}

				// Wraps vid twice, then strips backslashes and the quotes around the inner braces.
				// For vid 42, the outer string {"0":"{\"0\":\"42\"}"} becomes {"0":{"0":"42"}}.
				try {
					JSONObject objects1 = new JSONObject();
					objects1.put("0", vid);
					String json = "" + objects1;
					JSONObject objects = new JSONObject();
					objects.put("0", json);
					String jsone = "" + objects;
					String toString2 = jsone.replace("\\", "");
					String video_array = toString2.replace("\"{", "{")
							.replace("}\"", "}");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Reuses one Toast, so repeated taps replace its text instead of queuing new toasts.
	 */
	public void showTextToast(String msg) {
		if (mtoast == null) {
			mtoast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			mtoast.setText(msg);
		}
		mtoast.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;
		// The toolbar up arrow closes the screen; any other item is passed to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				b = true;
				break;

			default:
				b = super.onOptionsItemSelected(item);
		}
		return b;
	}

	/**
	 * 注册支付完成的rec
	 */
	private void registerBroadCastReceiver() {
		// Any broadcast with the PAY_FINISH action closes this screen. The registration is paired
		// with unregisterReceiver in onDestroy.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				CourseInterviewCourseDetailActivity.this.finish();
			}
		};
		IntentFilter intentFilter = new IntentFilter("android.intent.action.PAY_FINISH");
		context.registerReceiver(mReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Releases both registrations made in onCreate. unregisterReceiver throws if the receiver
		// was never registered, so registerBroadCastReceiver must stay in onCreate.
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@OnClick(R.id.tv_enter_live_broadcast)
	public void onViewClicked() {
	}




	/**
	 * Runs on the main thread. The live button replaces the buy button only when is_buy is 1 and a
	 * start time is present, and nothing in this class swaps them back.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void hellEventBus(SendLiveMessageEventBus sl) {
		is_buy = sl.is_buy;
		broadcast_time = sl.broadcast_time;
		broadcast_endtime = sl.getBroadcast_endtime();
		live_url = sl.live_url;
		if (is_buy == 1 && broadcast_time != null) {
			tvEnterLiveBroadcast.setVisibility(View.VISIBLE);
			quick_buy.setVisibility(View.GONE);
		}
	}
}
