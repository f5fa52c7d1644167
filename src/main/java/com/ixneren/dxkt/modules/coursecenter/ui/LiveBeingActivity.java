/*
 * Runs a live class screen on the Gensee Player: it joins a session with an InitParam built from
 * intent extras and the stored user, then shows the video and the document in two containers the
 * user can swap. The smaller container floats and can be dragged. Chat and note tabs share one
 * bottom input row that follows the soft keyboard and an emoji grid. Player callbacks either post
 * codes to mHandler or go through runOnUiThread, so view changes happen on the main thread. Notes,
 * the user's course comments and the current section are fetched or posted through Retrofit and
 * RxJava.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.StatusBarUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.common.utils.Utils;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.adapter.EmojiAdapter;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCommentsBean;
import com.ixneren.dxkt.modules.coursecenter.domain.ExpressionBean;
import com.ixneren.dxkt.modules.coursecenter.domain.LiveSectionBean;
import com.example.doxue.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.chat.gif.SpanResource;
import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.holder.chat.ExpressionResource;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 直播进行中页面
 */

public class LiveBeingActivity extends BaseActivity implements OnPlayListener, OnVoteListener, View.OnTouchListener {

    /**
     * Message code for mHandler, posted when a public chat send reports success. Its value 102
     * does not clash with any HANDlER code (1 to 13).
     */
    public static final int CHATMSGSENDSUCCESS = 102;
    private ProgressBar mProgressBar;
    /**
     * Set when the user picks a new server line in the iv_select_net dialog. onJoin reads it to
     * choose the line-switched text and clears it again.
     */
    private boolean ischangeNet;
    /**
     * Server lines from onIdcList. It stays null until the player reports them, and the
     * iv_select_net case treats null as an empty list.
     */
    private List<PingEntity> listNet;
    private ChatFragment chatFragment;
    private Context context;
    private GSVideoViewEx mGsVideoView;
    private GSDocViewGx mGlDocView;

    /**
     * What codes mHandler switches on; msg.what carries one of these values, and msg.obj carries
     * the UserInfo or VotePlayerGroup where one is attached.
     */
    interface HANDlER {
        static final int USERINCREASE = 1;
        static final int USERDECREASE = 2;
        static final int USERUPDATE = 3;
        static final int SUCCESSJOIN = 4;
        static final int SUCCESSLEAVE = 5;
        static final int CACHING = 6;
        static final int CACHING_END = 7;
        static final int RECONNECTING = 8;
        static final int CONTROLHIDE = 9;
        static final int NOSTATRT = 10;
        static final int RECEIVEVOTE = 11;
        static final int RECEIVEVOTERESULT = 12;
        static final int USERSUBMITVOTE = 13;
    }

    private String clientToken;
    private Player mPlayer;
    private View rlBottom;
    /**
     * Screen size and status bar height, cached in initView, bound how far onTouch lets the
     * floating rlDoc be dragged.
     */
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    private boolean isclick;
    /**
     * Highest allowed top edge for the dragged rlDoc: the 16:9 video height plus a 40dp strip,
     * computed in initView.
     */
    private int scrollTop;
    private InitParam initParam;
    private TextView txtTip;
    private RelativeLayout relTip;
    private TextView liveState;
    private RelativeLayout rlControl;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.iv_check_full)
    ImageView ivCheckFull;
    @BindView(R.id.rl_doc)
    RelativeLayout rlDoc;
    @BindView(R.id.rl_rootview)
    RelativeLayout rlRootview;
    @BindView(R.id.tv_hide)
    ImageView tvHide;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview_emoji)
    RecyclerView recyclerviewEmoji;
    @BindView(R.id.et_chat)
    ChatEditText etChat;
    @BindView(R.id.iv_emoticon)
    ImageView ivEmoticon;
    @BindView(R.id.rl_slidingtablayout)
    RelativeLayout rlSlidingtablayout;
    /**
     * Held only between onResume and onPause; null whenever no lock is held, which is what
     * acquireWakeLock tests.
     */
    PowerManager.WakeLock mWakeLock;
    @BindView(R.id.iv_doc_video_change)
    ImageView ivDocVideoChange;
    private LiveVoteDialog liveVoteDialog;
    /**
     * Becomes true in the SUCCESSJOIN handler and false in releasePlayer. When true, joinLive and
     * onBackPressed open the exit dialog instead of joining or finishing.
     */
    private boolean bJoinSuccess = false;
    /**
     * Set once joinLive calls mPlayer.join, so onRestoreInstanceState does not start a second join
     * on the same instance.
     */
    private boolean isJoinStarted = false;
    private int nOpenMicVideoType = 0;
    private IntoLiveDialog intoLiveDialog;
    private String url;
    private String title;
    private String time;
    private String id;
    private String number;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_chat_message)
    LinearLayout llChatMessage;
    @BindView(R.id.rl_chat_message)
    RelativeLayout rlChatMessage;
    @BindView(R.id.ll_not)
    LinearLayout llNot;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.iv_close_not)
    ImageView ivCloseNot;
    @BindView(R.id.rl_chat)
    RelativeLayout rlChat;
    @BindView(R.id.iv_public)
    ImageView ivPublic;

    //设置视频大小等信息
    private int videoWidth = 320;
    private int videoHeight = 180;

    /**
     * Static, so it outlives a single activity instance; initData resets it before each fetch.
     * True means the user already has a comment on this course, which onLeave reason 4 and the
     * tool dialog use.
     */
    public static boolean isUserComment = false;

    @BindView(R.id.iv_down_arrow)
    ImageView ivDownArrow;
    private LiveToolDialog liveToolDialog;

    @BindView(R.id.rl_bottom_input)
    RelativeLayout rlBottomInput;
    /**
     * 0 or 1, toggled by iv_public and sent as the is_open part when a note is saved.
     */
    private int isPublic = 0;

    /**
     * Drag and tap handling for the floating rlDoc. Returning true consumes every event, so the
     * children of rlDoc never see these touches.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Both the running point (sx, sy) and the press point (downx, downy) start here; moves
            // are measured from the first, the tap test from the second.
            case MotionEvent.ACTION_DOWN:
                sx = (int) event.getRawX();
                sy = (int) event.getRawY();

                downx = sx;
                downy = sy;

                isclick = false;
                break;
            case MotionEvent.ACTION_UP:
                rlDoc.getTop();
                rlDoc.getLeft();
                int upx = (int) event.getRawX();
                int upy = (int) event.getRawY();
                // A release within 10 px of the press on both axes counts as a tap and toggles the
                // tvHide button instead of moving the window.
                if (Math.abs(upx - downx) < 10 && Math.abs(upy - downy) < 10) {
                    if ((tvHide.getVisibility() == View.GONE)) {
                        tvHide.setVisibility(View.VISIBLE);
                    } else {
                        tvHide.setVisibility(View.GONE);
                    }
                } else {
                    // layout() in ACTION_MOVE only shifts the view until the next layout pass, so
                    // the final spot is written into fresh 144 x 108 dp params with margins. The
                    // new params replace the old ones, so any alignment rules from the layout file
                    // are dropped.
                    int w = DensityUtil.dip2px(context, 144);
                    int h = DensityUtil.dip2px(context, 108);
                    RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(w,h);
                    layoutParams.leftMargin=rlDoc.getLeft();
                    layoutParams.topMargin=rlDoc.getTop();
                    rlDoc.setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                // Small jitter around the press point is ignored so a tap does not nudge the
                // window.
                if (Math.abs(downx - x) < 10 && Math.abs(downy - y) < 10) {

                } else {
                    // sx and sy are reset after every move, so dx and dy are the step since the
                    // last event, not since the press.
                    int dx = x - sx;
                    int dy = y - sy;
                    //获取到父窗口当前的 l，t，r，b
                    int posl = rlDoc.getLeft();
                    int posr = rlDoc.getRight();
                    int post = rlDoc.getTop();
                    int posb = rlDoc.getBottom();
                    posl += dx;
                    posr += dx;
                    post += dy;
                    posb += dy;
                    // Clamp keeps the width fixed: with screenWidth 1080 and a 288 px wide view, a
                    // computed right edge of 1100 becomes right 1080, left 792.
                    if (posl <= 0) {
                        posl = 0;
                        posr = posl + rlDoc.getWidth();
                    } else if (posr > screenWidth) {
                        posr = screenWidth;
                        posl = posr - rlDoc.getWidth();
                    }
                    // Keeps the window below the video area and above the bottom of the usable
                    // screen, again preserving its height when it hits either edge.
                    if (post < scrollTop) {
                        post = scrollTop;
                        posb = post + rlDoc.getHeight();
                    } else if (posb > screenHeight - statusBarHeight) {
                        posb = screenHeight - statusBarHeight;
                        post = posb - rlDoc.getHeight();
                    }
                    //更新窗口位置
                    rlDoc.layout(posl, post, posr, posb);
                    //记录当前的位置
                    sx = (int) event.getRawX();
                    sy = (int) event.getRawY();
                }
                break;

        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence before super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_being);
        ButterKnife.bind(this);
        context = LiveBeingActivity.this;
        Intent intent = getIntent();
        clientToken = intent.getStringExtra("client_token");
        title = intent.getStringExtra("title");
        time = intent.getStringExtra("time");
        id = intent.getStringExtra("id");
        url = intent.getStringExtra("url");
        // initData must run before initView: initView ends with joinLive(initParam), and joinLive
        // returns without joining when initParam is still null.
        initData();
        initView();
        initExpression();
        //获取当前的小节
        getSectionData();
    }

    /**
     * Fills the emoji grid from the player SDK's expression map. initExpressionResource runs
     * before getBrowMap, and the list order follows the map's iteration order.
     */
    private void initExpression() {
        final List<ExpressionBean> expressionlist = new ArrayList<>();
        ExpressionResource.initExpressionResource(context);
        final Map<String, Drawable> browMap = SpanResource.getBrowMap(context);
        Set<Map.Entry<String, Drawable>> entries = browMap.entrySet();
        Iterator<Map.Entry<String, Drawable>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Drawable> next = iterator.next();
            expressionlist.add(new ExpressionBean(next.getValue(), next.getKey()));
        }
        // Nine emoji per row.
        GridLayoutManager manager = new GridLayoutManager(context, 9);
        recyclerviewEmoji.setLayoutManager(manager);
        EmojiAdapter emojiAdapter = new EmojiAdapter(R.layout.item_emji, expressionlist);
        recyclerviewEmoji.setAdapter(emojiAdapter);
        emojiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Inserts the emoji's map key into the chat field; the position maps straight into
                // expressionlist because the adapter was built from that same list.
                etChat.insertAvatar(expressionlist.get(position).getName(), 0);
            }
        });
    }

    /**
     * Builds the screen: caches metrics, shows the joining dialog, sizes the video area, wires the
     * Player to the doc and video views, sets up the chat and note tabs, the keyboard listener and
     * the drag listener, and finally starts the join.
     */
    private void initView() {
        screenWidth = DensityUtil.getScreenWidth(context);
        screenHeight = DensityUtil.getScreenHeight(context);
        statusBarHeight = DensityUtil.getStatusBarHeight(context);
        // Example: screenWidth 1080 gives 1080 * 9 / 16 = 607 (integer division) plus the pixel
        // value of 40dp.
        scrollTop = screenWidth * 9 / 16 + DensityUtil.dip2px(context, 40f);
        rlBottom = findViewById(R.id.top3_rl);
        relTip = (RelativeLayout) findViewById(R.id.rl_tip);
        rlControl = (RelativeLayout) findViewById(R.id.rl_video_control);
        intoLiveDialog = new IntoLiveDialog(context);
        intoLiveDialog.show();
        // Cancelling the joining dialog, for example with back, ends the whole activity.
        intoLiveDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                LiveBeingActivity.this.finish();
            }
        });
        // Hides the control bar three seconds after the screen opens unless the user toggles it
        // first.
        mHandler.sendEmptyMessageDelayed(HANDlER.CONTROLHIDE, 3000);
        txtTip = (TextView) findViewById(R.id.tv_tip);
        liveState = (TextView) findViewById(R.id.livt_state);
        ViewGroup.LayoutParams layoutParams = rlVideo.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth(this);
        // Keeps the video area at 16:9 of the screen width in portrait.
        layoutParams.height = layoutParams.width * 9 / 16;
        rlVideo.setLayoutParams(layoutParams);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mGlDocView = (GSDocViewGx) findViewById(R.id.imGlDocView);
        mGsVideoView = (GSVideoViewEx) findViewById(R.id.gsvideoview);
        // The doc view ignores touches and zoom, so drags on the floating container reach onTouch
        // instead.
        mGlDocView.setTouchforbidden(true);
        mGlDocView.forbidZoomGestrue(true);
        mPlayer = new Player();
        mPlayer.setGSDocViewGx(mGlDocView);
        mPlayer.setGSVideoView(mGsVideoView);
        mPlayer.setOnVoteListener(this);
        // The vote dialog gets the same Player so votes are answered on the joined session.
        liveVoteDialog = new LiveVoteDialog(context, mPlayer);
        //设置标题
        tvTitle.setText(title);
        ArrayList<Fragment> mListfrsgment = new ArrayList<>();
        chatFragment = new ChatFragment(mPlayer);
        // Tab order matters: index 0 must be chat and index 1 notes, because onPageSelected and
        // the tv_input click branch on the page index.
        mListfrsgment.add(chatFragment);
        noteFragment = new NoteFragment();
        Bundle bundle = new Bundle();
        // The note tab receives the course id as its "id" argument.
        bundle.putString("id", id);
        noteFragment.setArguments(bundle);
        mListfrsgment.add(noteFragment);
        slidingtablayout.setViewPager(viewpager, new String[]{"聊天", "笔记"}, this, mListfrsgment);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swaps the bottom row between the chat input and the note input when the page
                // changes, and updates the hint text to match.
                if (position == 0) {
                    tvInput.setText("请积极发言");
                    if (llNot.getVisibility() == View.VISIBLE) {
                        llNot.setVisibility(View.GONE);
                        llChatMessage.setVisibility(View.VISIBLE);
                        etChat.setFocusable(true);
                    }
                } else {
                    tvInput.setText("请记笔记");
                    if (llChatMessage.getVisibility() == View.VISIBLE) {
                        llChatMessage.setVisibility(View.GONE);
                        llNot.setVisibility(View.VISIBLE);
                        etNote.setFocusable(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tool dialog must exist before the iv_down_arrow click handler touches it.
        initPopupWindow();
        //监听键盘的高度
        controlKeyboardLayout(rlRootview, rlBottomInput);
        rlDoc.setOnTouchListener(this);
        joinLive(initParam);
    }

    /**
     * @param root
     * @param scrollToView 监听软键盘的
     */

    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                if (rootInvisibleHeight > 300) {
                    isShowKeyboard = true;
                    root.scrollTo(0, screenHeight - rect.bottom);
                    rlChat.setVisibility(View.INVISIBLE);
                    rlBottomInput.setVisibility(View.VISIBLE);
                    // Opening the keyboard always closes the emoji panel and resets its icon, so
                    // the two never show together.
                    if (recyclerviewEmoji.getVisibility() == View.VISIBLE) {
                        recyclerviewEmoji.setVisibility(View.GONE);
                        isShowEmoticon = false;
                    }
                    ivEmoticon.setImageResource(R.mipmap.live_emoticon);
                } else {
                    isShowKeyboard = false;
                    root.scrollTo(0, 0);
                    // When the keyboard closes because the emoji panel was chosen, the panel takes
                    // the keyboard's place and the input row stays; returning here also skips the
                    // landscape check below.
                    if (isShowEmoticon) {
                        recyclerviewEmoji.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        rlChat.setVisibility(View.VISIBLE);
                        rlBottomInput.setVisibility(View.INVISIBLE);
                    }
                }

                requestedOrientation = getRequestedOrientation();
                // 0 is the value of ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so in landscape the
                // chat area stays hidden after every layout pass.
                if (requestedOrientation == 0) {
                    rlChat.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * On every press anywhere in the window, hideKeyboard first checks whether it fell outside the
     * bottom input row; normal dispatch continues either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getCurrentFocus();
                hideKeyboard(ev, rlBottomInput);

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Finds the view's rectangle on screen with getLocationOnScreen and, for a touch outside it,
     * hides the soft keyboard and the emoji panel. Any exception is printed and swallowed.
     */
    public void hideKeyboard(MotionEvent event, View view) {
        try {
            if (view != null && view instanceof EditText || view instanceof RelativeLayout) {
                int[] location = {0, 0};
                view.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + view.getWidth();
                int bootom = top + view.getHeight();
                if (event.getRawX() < left || event.getRawX() > right || event.getRawY() < top || event.getRawY() > bootom) {
                    IBinder token = view.getWindowToken();
                    InputMethodManager im = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                    if (isShowEmoticon) {
                        recyclerviewEmoji.setVisibility(View.GONE);
                        isShowEmoticon = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dismiss listener turns the arrow back down; the click handler turns it up when the
     * dialog is opened.
     */
    private void initPopupWindow() {
        liveToolDialog = new LiveToolDialog(context, id, true);
        liveToolDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ivDownArrow.setImageResource(R.mipmap.live_down_arrow);
            }
        });
    }

    @OnClick({R.id.img_back, R.id.img_share, R.id.rl_video, R.id.iv_check_full, R.id.iv_doc_video_change, R.id.iv_select_net,
            R.id.iv_down_arrow, R.id.tv_input, R.id.iv_emoticon, R.id.but_send, R.id.iv_close_not, R.id.iv_public,R.id.te_save_note,
            R.id.tv_hide})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_share:
                // The time extra is parsed with Long.parseLong, so a missing or non-numeric value
                // throws NumberFormatException here.
                showShare(title, "我在星光网校预约了"
                                + MyTimeUtils.TimeStamp2date("MM月dd日 HH:mm", Long.parseLong(time))
                                + "的直播课:"
                                + title + ",快来一起学习吧",
                        "http://www.classroom.example/m_live/detail/" + id, url);
                break;
            case R.id.rl_video:
                // Showing the control bar restarts the three-second hide timer; hiding it removes
                // the pending message so an old timer cannot act later.
                if (rlControl.getVisibility() == View.GONE) {
                    rlControl.setVisibility(View.VISIBLE);
                    mHandler.removeMessages(HANDlER.CONTROLHIDE);
                    mHandler.sendEmptyMessageDelayed(HANDlER.CONTROLHIDE, 3000);
                } else {
                    rlControl.setVisibility(View.GONE);
                    mHandler.removeMessages(HANDlER.CONTROLHIDE);
                }
                break;
            case R.id.iv_check_full:
                // Toggles between landscape and portrait; the layout for each orientation is
                // applied in onConfigurationChanged.
                requestedOrientation = getRequestedOrientation();
                if (requestedOrientation == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.iv_doc_video_change:
                // If the floating window was hidden with tv_hide and the screen is not landscape,
                // this click only shows it again and sets the icon for the current arrangement.
                // Otherwise it swaps the video and document views between the main area and the
                // floating window.
                if (isHideRlDoc && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    rlDoc.setVisibility(View.VISIBLE);
                    isHideRlDoc = false;
                    tvHide.setVisibility(View.GONE);
                    if (isTopDoc) {
                        ivDocVideoChange.setImageResource(R.mipmap.icon_switch_to_video);
                    } else {
                        ivDocVideoChange.setImageResource(R.mipmap.icon_switch_to_doc);
                    }
                } else {
                    if (isTopDoc) {
                        isTopDoc = false;
                        ivDocVideoChange.setImageResource(R.mipmap.icon_switch_to_doc);
                        // Both views are removed before either is added, because a view that still
                        // has a parent cannot be added to another. Index 0 puts each view beneath
                        // the other children of its container.
                        rlVideo.removeView(mGlDocView);
                        rlDoc.removeView(mGsVideoView);
                        rlVideo.addView(mGsVideoView, 0);
                        rlDoc.addView(mGlDocView, 0);
                    } else {
                        ivDocVideoChange.setImageResource(R.mipmap.icon_switch_to_video);
                        isTopDoc = true;
                        rlVideo.removeView(mGsVideoView);
                        rlDoc.removeView(mGlDocView);
                        rlVideo.addView(mGlDocView, 0);
                        rlDoc.addView(mGsVideoView, 0);
                    }
                }

                break;
            case R.id.iv_select_net:
                // Lists the server line descriptions and preselects the one whose id equals the
                // player's current line; itemindex stays -1 if none matches.
                int size = listNet == null ? 0 : listNet.size();
                if (size > 0) {
                    List<String> list = new ArrayList<>();
                    String curIdc = this.mPlayer.getCurIdc();
                    int itemindex = -1;
                    for (int i = 0; i < size; i++) {
                        list.add(listNet.get(i).getDescription());
                        if (listNet.get(i).getIdcId().equals(curIdc)) {
                            itemindex = i;
                        }
                    }
                    SelectNetDialog selectNetDialog = new SelectNetDialog(context, itemindex, list);
                    selectNetDialog.show();
                    selectNetDialog.setOnSureListener(new SelectNetDialog.OnSureListener() {
                        @Override
                        public void sure(int position) {
                            // Switching lines leads to a new onJoin callback; ischangeNet makes it
                            // report a line switch instead of a fresh join.
                            mPlayer.setIdcId(listNet.get(position).getCode(), null);
                            ischangeNet = true;
                        }
                    });
                } else {
                    toastMsg("没有网络选择");
                }

                break;
            case R.id.iv_down_arrow:
                // A second tap closes the dialog; its dismiss listener resets the arrow, and
                // returning skips nothing else in this case.
                if (liveToolDialog.isShowing()) {
                    liveToolDialog.dismiss();
                    return;
                } else {
                    liveToolDialog.setData(isUserComment);
                    ivDownArrow.setImageResource(R.mipmap.live_up_arrow);
                }

                break;
            case R.id.tv_input:
                // Page 0 is chat, so the tap focuses the chat field there and the note field on
                // the notes page, then asks for the keyboard.
                if (viewpager.getCurrentItem() == 0) {
                    etChat.setFocusable(true);
                    etChat.setFocusableInTouchMode(true);
                    etChat.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) etChat.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etChat, 0);
                } else {
                    etNote.setFocusable(true);
                    etNote.setFocusableInTouchMode(true);
                    etNote.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) etNote.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etNote, 0);
                }
                break;
            case R.id.iv_emoticon:
                // Only the flag and the keyboard are changed here; the layout listener in
                // controlKeyboardLayout shows or hides the emoji panel once the keyboard state
                // changes.
                if (isShowEmoticon) {
                    isShowEmoticon = false;
                    ivEmoticon.setImageResource(R.mipmap.live_emoticon);
                    SystemUtils.showKeyboard(etChat);
                } else {
                    isShowEmoticon = true;
                    ivEmoticon.setImageResource(R.mipmap.live_keywork);
                    SystemUtils.hideKeyboard(etChat);
                }
                break;
            case R.id.but_send:
                if (!TextUtils.isEmpty(etChat.getChatText())) {
                    // The message is built from the player's self info, with chat type 0 and a
                    // random UUID as its id.
                    final ChatMsg chatMsg = new ChatMsg(mPlayer.getSelfInfo().getId(), mPlayer.getSelfInfo().getName(), etChat.getChatText(), etChat.getRichText(), false);
                    chatMsg.setChatMsgType(0);
                    chatMsg.setId(UUID.randomUUID().toString());
                    chatMsg.setSenderRole(mPlayer.getSelfInfo().getRole());
                    // The callback posts the message only when it reports success. The handler
                    // then clears the input and appends the message to the chat list.
                    mPlayer.chatToPublic(chatMsg, new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean b, int i, String s) {
                            // A failed send keeps the typed text; toastMsg posts to the UI thread
                            // itself, so it is usable from this callback.
                            if (!b) {
                                toastMsg("发送失败");
                                return;
                            }
                            Message message = new Message();
                            message.what = CHATMSGSENDSUCCESS;
                            message.obj = chatMsg;
                            mHandler.sendMessage(message);
                        }
                    });
                } else {
                    ToastUtil.showShort("聊天信息不能为空");
                }
                break;
            case R.id.iv_close_not:
                SystemUtils.closeSoftInput(LiveBeingActivity.this);
                break;
            case R.id.iv_public:
                // Flips between unpublished (0) and published (1) and the matching icon.
                if (isPublic == 0) {
                    isPublic = 1;
                    ivPublic.setImageResource(R.mipmap.live_publish);
                } else {
                    isPublic = 0;
                    ivPublic.setImageResource(R.mipmap.live_no_publish);
                }
                break;
            case R.id.te_save_note:
                String s = etNote.getText().toString();
                // An empty note is refused before any request is made.
                if (TextUtils.isEmpty(s)) {
                    toastMsg("笔记内容不能为空");
                } else {
                    saveNote();
                }
                break;
            case R.id.tv_hide:
                // INVISIBLE hides the floating window, and isHideRlDoc makes the next
                // iv_doc_video_change click show it again instead of swapping views.
                rlDoc.setVisibility(View.INVISIBLE);
                isHideRlDoc = true;
                ivDocVideoChange.setImageResource(R.mipmap.live_show_doc_video);
                break;
        }
    }

    /**
     * Posts the note as text/plain parts: user id, course id as kid, the note text, the 0 or 1
     * publish flag and the current System.currentTimeMillis value as video_time_sec. A flag of 1
     * in the reply closes the keyboard and refreshes the note list; any other flag shows the
     * server's msg; a network error shows a generic failure toast.
     */
    private void saveNote() {
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        Map<String, RequestBody> images = new HashMap<>();
        images.put("uid", RequestBody.create(MediaType.parse("text/plain"), uid));
        images.put("kid", RequestBody.create(MediaType.parse("text/plain"), id));
        images.put("note", RequestBody.create(MediaType.parse("text/plain"), etNote.getText().toString()));
        images.put("is_open", RequestBody.create(MediaType.parse("text/plain"), isPublic + ""));
        images.put("video_time_sec", RequestBody.create(MediaType.parse("text/plain"), System.currentTimeMillis() + ""));
        RetrofitSingleton.getInstance()
                .getsApiService()
                .commitLiveNote(images)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        if (jsonObject.get("flag").getAsInt() == 1) {
                            ToastUtil.showShort("保存成功");
                            SystemUtils.closeSoftInput(LiveBeingActivity.this);
                            noteFragment.refresh();
                        } else {
                            ToastUtil.showShort(jsonObject.get("msg").getAsString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort("保存失败");
                    }
                });
    }

    //开关
    private boolean isResume = false;
    private long startTime;
    private long endTime;
    /**
     * Cached result of getRequestedOrientation, refreshed before each use.
     */
    private int requestedOrientation;

    /**
     * Last raw touch point during a drag; downx and downy hold the press point used for the tap
     * test.
     */
    private int sx;
    private int sy;
    private int downx;
    private int downy;
    @BindView(R.id.tv_input)
    TextView tvInput;
    @BindView(R.id.slidingtablayout)
    SlidingTabLayout slidingtablayout;
    private NoteFragment noteFragment;
    private String sectionId;
    /**
     * True when the document fills the main area and the video sits in the floating window.
     */
    private boolean isTopDoc = true;
    //课堂隐藏和显示
    private boolean isHideRlDoc = false;
    /**
     * Whether the emoji panel should be showing; shared by the keyboard listener, hideKeyboard,
     * the emoticon click and the send-success handler.
     */
    private boolean isShowEmoticon = false;
    private boolean isShowKeyboard = false;

    /**
     * Builds the join parameters. Without a nickname the phone number is masked: for "12345678901"
     * the pattern keeps the first 3 and last 4 digits, giving "123****8901". The join password is
     * the client token from the intent.
     */
    private void initData() {
        String nickname = SharedPreferenceUtil.getInstance().getUser().getUname();
        if (TextUtils.isEmpty(nickname))
            nickname = SharedPreferenceUtil.getInstance().getUser().getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        number = getIntent().getStringExtra("number");
        initParam = new InitParam();
        initParam.setDomain("classroom.example");
        initParam.setNumber(number);
        initParam.setNickName(nickname);
        initParam.setJoinPwd(clientToken);
        initParam.setServiceType(ServiceType.TRAINING);
        // The user id is offset by 1000000000; uid 42 becomes 1000000042. This is int arithmetic,
        // so a uid above 1147483647 would wrap to a negative value.
        initParam.setUserId(1000000000 + SharedPreferenceUtil.getInstance().getUser().getUid());
        // Reset first because the static flag may still hold the previous course's answer until
        // the request below returns.
        isUserComment = false;
        getUserCommments();
    }

    /**
     * Any non-empty comment list sets isUserComment to true. On error the flag keeps its reset
     * value of false.
     */
    private void getUserCommments() {
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
        RetrofitSingleton.getInstance()
                .getsApiService()
                .getCourseEvaluate(uidString, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseCommentsBean>() {
                    @Override
                    public void accept(CourseCommentsBean courseCommentsBean) throws Exception {
                        if (courseCommentsBean.getData() == null || courseCommentsBean.getData().size() == 0) {
                            isUserComment = false;
                        } else {
                            isUserComment = true;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Does nothing for a null param. Before a successful join it shows the joining tip and starts
     * the join with this activity as listener; after one it opens the exit dialog instead.
     */
    public void joinLive(InitParam p) {
        if (p == null) {
            return;
        }
        if (!bJoinSuccess) {
            showTip(true, "正在玩命加入...");
            isJoinStarted = true;
            mPlayer.join(context, p, this);
        } else {
            dialogLeave();
        }
    }

    /**
     * Runs on the UI thread because it is called from player callbacks as well as from the main
     * thread.
     */
    private void showTip(final boolean isShow, final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (relTip.getVisibility() != View.VISIBLE) {
                        relTip.setVisibility(View.VISIBLE);
                    }
                    txtTip.setText(tip);
                } else {
                    relTip.setVisibility(View.GONE);
                }
            }
        });
    }


    public void dialogLeave() {
        // The section id may still be null if getSectionData has not matched a section yet.
        ExitLiveDialog exitLiveDialog = new ExitLiveDialog(
                context, id, sectionId);
        exitLiveDialog.setCanceledOnTouchOutside(false);
        exitLiveDialog.show();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Records whether the join had completed and whether the requested orientation was sensor
        // landscape.
        outState.putBoolean("PARAMS_JOINSUCCESS", bJoinSuccess);
        outState.putBoolean("PARAMS_VIDEO_FULLSCREEN", getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This local shadows the field, so the field keeps the value set on this instance.
        boolean bJoinSuccess = savedInstanceState.getBoolean("PARAMS_JOINSUCCESS");
        savedInstanceState.getBoolean("PARAMS_VIDEO_FULLSCREEN");
        // Rejoins only if the saved state says the join had not completed and no join was
        // started on this instance.
        if (!bJoinSuccess && !isJoinStarted) {
            joinLive(initParam);
        }
    }


    @Override
    protected void onDestroy() {
        // The player is left and released before the dialog is closed and the activity torn down;
        // intoLiveDialog is created in initView, so it is non-null here.
        releasePlayer();
        if (intoLiveDialog.isShowing()) {
            intoLiveDialog.dismiss();
        }
        super.onDestroy();
    }

    private void releasePlayer() {
        // Leave and release run whenever a player exists. leave comes before release.
        if (mPlayer != null) {
            mPlayer.leave();
            mPlayer.release(LiveBeingActivity.this);
            // Cleared so that back presses and joinLive no longer treat the session as joined.
            bJoinSuccess = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back in landscape only returns to portrait; in portrait a joined session asks for
        // confirmation through the exit dialog, and otherwise the activity finishes normally.
        requestedOrientation = getRequestedOrientation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (bJoinSuccess) {
                dialogLeave();
            } else {
                super.onBackPressed();
            }
        }
    }

    protected void dialog() {
        // Kicked-out notice; confirming finishes the activity, and touches outside the dialog do
        // not close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你已经被踢出");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void onJoin(int result) {
        String msg = null;
        switch (result) {
            case 6:
                if (ischangeNet) {
                    msg = "切换网络成功";
                    ischangeNet = false;
                } else {
                    if (bJoinSuccess) {
                        msg = "连接成功";
                    } else {
                        msg = "成功进入直播间";
                    }
                }
                mHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
                break;
            case 7:
                msg = "正在加入";
                break;
            case 8:
                msg = "连接失败";
                break;
            case 10:
                msg = "连接服务器失败";
                break;
            case 11:
                msg = "直播还未开始";
                mHandler.sendEmptyMessage(HANDlER.NOSTATRT);
                break;
            case 12:
                msg = "人数已满";
                break;
            default:
                msg = "加入返回错误" + result;
        }
        showTip(false, "");
        toastMsg(msg);
    }

    /**
     * Null or empty text is skipped; the toast is posted to the UI thread with the application
     * context, so callers on any thread can use it.
     */
    public void toastMsg(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onUserJoin(UserInfo userInfo) {
        Message msg = mHandler.obtainMessage(HANDlER.USERINCREASE, userInfo);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onUserLeave(UserInfo userInfo) {
        Message msg = mHandler.obtainMessage(HANDlER.USERDECREASE, userInfo);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {
        Message msg = mHandler.obtainMessage(HANDlER.USERUPDATE, userInfo);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onRosterTotal(int i) {

    }

    @Override
    public void onReconnecting() {
        mHandler.sendEmptyMessage(HANDlER.RECONNECTING);
    }

    /**
     * Reason 4 shows no dialog: it opens the evaluation screen when the user has no comment yet
     * and finishes either way. Reason 2 both posts SUCCESSLEAVE, which opens the kicked dialog,
     * and shows the error dialog below. Unlisted reasons do nothing.
     */
    @Override
    public void onLeave(int reason) {
        String msg = null;
        switch (reason) {
            case 1:
                msg = "您已经退出直播间";
                break;
            case 2:
                msg = "您已被踢出直播间";
                mHandler.sendEmptyMessage(HANDlER.SUCCESSLEAVE);
                break;
            case 3:
                msg = "连接超时，您已经退出直播间";
                break;
            case 4:
                if (isUserComment) {
                    finish();
                } else {
                    Intent intentevaluate = new Intent(context, EvaluateActivity.class);
                    intentevaluate.putExtra("isStopLive", true);
                    intentevaluate.putExtra("id", id);
                    startActivity(intentevaluate);
                    finish();
                }
                // 正常结束了
                break;
            case 5:
                msg = "您已退出直播间，请检查网络、直播间等状态";
                break;
            case 14:
                msg = "被踢出直播间（相同用户在其他设备上加入）";
                break;
            default:
                break;
        }
        if (null != msg) {
            showErrorMsg(msg);
        }
    }

    /**
     * The dialog cannot be closed by touching outside it, and its confirm button finishes the
     * activity.
     */
    private void showErrorMsg(final String sMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(LiveBeingActivity.this);
                builder.setTitle("提示");
                builder.setMessage(sMsg);
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LiveBeingActivity.this.finish();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                if (isResume) {
                    alertDialog.show();
                }
            }
        });
    }

    @Override
    public void onCaching(boolean isCaching) {
        mHandler.sendEmptyMessage(isCaching ? HANDlER.CACHING : HANDlER.CACHING_END);
    }

    @Override
    public void onErr(int errCode) {
        String msg = null;
        switch (errCode) {
            case -108:
                msg = "第三方认证失败";
                break;
            case -107:
                msg = "initparam参数不全";
                break;
            case -106:
                msg = "service  错误，请确认是webcast还是training";
                break;
            case -104:
                msg = "网络不可用，请检查网络连接正常后再试";
                break;
            case -103:
                msg = "站点不可用，请联系客服或相关人员";
                break;
            case -101:
                msg = "请求超时，稍后重试";
                break;
            case -100:
                msg = "域名domain不正确";
                break;
            case 0:
                msg = "编号不存在";
                break;
            case 4:
                msg = "口令错误";
                break;
            case 5:
                msg = "站点登录帐号或登录密码错误";
                break;
            default:
                msg = "错误：errCode = " + errCode;
                break;
        }
        if (msg != null) {
            toastMsg(msg);
            finish();
        }
    }

    @Override
    public void onDocSwitch(int i, String s) {

    }

    @Override
    public void onVideoBegin() {

    }

    @Override
    public void onVideoEnd() {

    }

    @Override
    public void onVideoSize(int i, int i1, boolean b) {

    }

    @Override
    public void onAudioLevel(int i) {

    }

    @Override
    public void onSubject(String s) {

    }

    @Override
    public void onPageSize(int i, int i1, int i2) {

    }

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onPublicMsg(BroadCastMsg broadCastMsg) {
        toastMsg(broadCastMsg.getContent());
    }

    @Override
    public void onLiveText(String s, String s1) {

    }

    @Override
    public void onRollcall(int i) {

    }

    @Override
    public void onLottery(int i, String s) {

    }

    @Override
    public void onFileShare(int i, String s, String s1) {

    }

    @Override
    public void onFileShareDl(int i, String s, String s1) {

    }

    @Override
    public void onInvite(int i, boolean b) {

    }

    @Override
    public void onMicNotify(int i) {

    }

    @Override
    public void onCameraNotify(int i) {

    }

    @Override
    public void onScreenStatus(boolean b) {

    }

    @Override
    public void onModuleFocus(int i) {

    }

    @Override
    public void onIdcList(List<PingEntity> list) {
        listNet = list;
    }

    @Override
    public void onThirdVote(String s) {

    }

    @Override
    public void onRewordEnable(boolean b, boolean b1) {

    }

    @Override
    public void onRedBagTip(RewardResult rewardResult) {

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {

    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

    @Override
    public void onPublish(boolean b) {

    }

    /**
     * Gates vote dialogs: a publish is shown only when no vote is pending, and a result is shown
     * only after a publish, after which the next publish is accepted again.
     */
    private boolean isPublishVote = false;

    /**
     * Landscape fills the screen with the video, goes fullscreen and hides the floating window and
     * chat. Portrait restores the 16:9 video area and shows both again. Example: a width of 1080
     * gives a height of 607.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlVideo.setLayoutParams(layoutParams);
            // API 19 and older use the translucent status bar helper; newer versions set immersive
            // flags that also hide the navigation bar.
            if (Build.VERSION.SDK_INT <= 19) {
                StatusBarUtil.setTranslucent(this);
            } else {
                //透明底部虚拟键盘 + 沉浸式
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            rlDoc.setVisibility(View.GONE);
            rlChat.setVisibility(View.GONE);
            ivCheckFull.setImageResource(R.mipmap.no_full_screen);
        } else {
            int screenWidth = Utils.getScreenWidth(context);
            int screenHeight = screenWidth * 9 / 16;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            rlVideo.setLayoutParams(layoutParams);
            rlDoc.setVisibility(View.VISIBLE);
            rlChat.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT <= 19) {
                getWindow().getDecorView().setSystemUiVisibility(0);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
            ivCheckFull.setImageResource(R.mipmap.full_screen);
        }
    }

    /**
     * Opens the one-key share UI with a title, body text, link and image url; the link is also
     * used as the title and site link. Every outcome closes the soft keyboard.
     */
    public void showShare(String title, String content, String url, String imageurl) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ（新浪微博不需要标题）
        oks.setTitle(title);

        // 标题的超链接
        oks.setTitleUrl(url);
        oks.setText(content);
        oks.setImageUrl(imageurl);
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(url);

        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(com.chad.library.R.string.app_name));

        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                SystemUtils.closeSoftInput(LiveBeingActivity.this);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                SystemUtils.closeSoftInput(LiveBeingActivity.this);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                SystemUtils.closeSoftInput(LiveBeingActivity.this);
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onVotePublish(VotePlayerGroup votePlayerGroup) {
        if (!isPublishVote) {
            isPublishVote = true;
            Message message = mHandler.obtainMessage(HANDlER.RECEIVEVOTE, votePlayerGroup);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onVotePublishResult(VotePlayerGroup votePlayerGroup) {
        if (isPublishVote) {
            isPublishVote = false;
            Message message = mHandler.obtainMessage(HANDlER.RECEIVEVOTERESULT, votePlayerGroup);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onVotePostUrl(String s, long l) {
    }

    @Override
    public void onVoteSubmitRet(int i) {
    }

    /**
     * Created as a field on the main thread, so this no-argument Handler runs its messages on the
     * main looper; player callbacks post here to change views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDlER.SUCCESSJOIN:
                    // Keeps the joining dialog open only if ischangeNet is still set when this
                    // message runs. Hides the progress bar and marks the session joined.
                    if (!ischangeNet) {
                        intoLiveDialog.dismiss();
                    }
                    mProgressBar.setVisibility(View.GONE);
                    bJoinSuccess = true;
                    liveState.setText("正在直播");
                    break;
                case HANDlER.SUCCESSLEAVE:
                    dialog();
                    break;
                case HANDlER.RECONNECTING:
                    showTip(true, "正在重连...");
                    break;
                case HANDlER.CACHING:
                    showTip(true, "正在缓冲...");
                    break;
                case HANDlER.CACHING_END:
                    showTip(false, "");
                    break;
                case HANDlER.CONTROLHIDE:
                    // Posted three seconds after the control bar is shown; it only hides a bar
                    // that is still visible.
                    if (rlControl.getVisibility() == View.VISIBLE) {
                        rlControl.setVisibility(View.GONE);
                    }
                    break;
                case HANDlER.NOSTATRT:
                    liveState.setText("直播未开始");
                    // A live that has not started ends the screen.
                    finish();
                    break;
                case HANDlER.RECEIVEVOTE:
                    VotePlayerGroup playerGroup = (VotePlayerGroup) msg.obj;
                    // The same dialog shows both the vote and its result; the result replaces the
                    // vote data.
                    liveVoteDialog.show();
                    liveVoteDialog.setData(playerGroup);
                    break;
                case HANDlER.RECEIVEVOTERESULT:
                    VotePlayerGroup playerGroup1 = (VotePlayerGroup) msg.obj;
                    liveVoteDialog.show();
                    liveVoteDialog.setData(playerGroup1);
                    break;

                case CHATMSGSENDSUCCESS:
                    // After a confirmed send: close the emoji panel and keyboard, clear the input
                    // and append the message to the chat tab.
                    isShowEmoticon = false;
                    SystemUtils.closeSoftInput(LiveBeingActivity.this);
                    recyclerviewEmoji.setVisibility(View.GONE);
                    ChatMsg chatMsg = (ChatMsg) msg.obj;
                    etChat.setText("");
                    chatFragment.sendMessage(chatMsg);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on and allows error dialogs while the activity is in the foreground.
        acquireWakeLock();
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Gives up the screen lock whenever the activity leaves the foreground.
        releaseWakeLock();
        isResume = false;
    }

    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            // Cleared so the next acquireWakeLock creates and acquires a fresh lock.
            mWakeLock = null;
        }
    }

    // android 获取wakeLock,保持cpu和屏幕一直开着
    private void acquireWakeLock() {
        // Only one lock is held at a time; a bright-screen lock with ON_AFTER_RELEASE keeps the
        // screen lit while the live plays.
        if (mWakeLock == null) {
            PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        }
    }

    //获取是哪个小节
    private void getSectionData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        RetrofitSingleton.getInstance()
                .getsApiService()
                .getLiveSections(id, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LiveSectionBean>() {
                    @Override
                    public void accept(LiveSectionBean liveSectionBean) throws Exception {
                        for (int i = 0; i < liveSectionBean.getData().getDir().size(); i++) {
                            for (int j = 0; j < liveSectionBean.getData().getDir().get(i).getJielist().size(); j++) {
                                // A local value in seconds; it shadows the startTime field.
                                long startTime = System.currentTimeMillis() / 1000;
                                if (startTime <= Long.parseLong(liveSectionBean.getData().getDir().get(i).getJielist().get(j).getBroadcast_endtime()) + 300 && startTime >= Long.parseLong(liveSectionBean.getData().getDir().get(i).getJielist().get(j).getBroadcast_time()) - 900) {
                                    sectionId = liveSectionBean.getData().getDir().get(i).getJielist().get(j).getId();
                                    // The first match wins, so overlapping windows resolve to the
                                    // earlier chapter and section in the list.
                                    return;
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }
}
