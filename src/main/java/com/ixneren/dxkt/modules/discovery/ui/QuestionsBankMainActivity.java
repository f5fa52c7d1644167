/*
 * Shows the logged-in user's practice statistics (question count, correct rate and study time as
 * text) and a line chart of per-day counts fetched from the API. getData fills the text views and
 * the shared chartData and xValue lists, then initChart and getLineData configure and feed the
 * chart. A Glide load stores the avatar in bitmap. The share menu item acts only once that bitmap
 * exists: creatImg then composes the avatar, the name, a snapshot of the statistics panel and a QR
 * image on a 720 x 1130 canvas, and shows it in QuestionsBankDialog. A login event on RxBus reruns
 * the avatar load and the request.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.modules.discovery.domain.DoQusetionInfoBean;
import com.ixneren.dxkt.modules.login.domain.LoginStateEvent;
import com.example.doxue.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QuestionsBankMainActivity extends BaseActivity {

    @BindView(R.id.tv_doquestion_num)
    TextView tvDoquestionNum;
    @BindView(R.id.tv_correct_rate)
    TextView tvCorrectRate;
    @BindView(R.id.tv_doquestion_time)
    TextView tvDoquestionTime;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.chart)
    LineChart chart;
    private int uid;
    /**
     * Chart points, one per graph_data item, with x equal to the item's index; getData rebuilds
     * the list and getLineData reads it.
     */
    private List<Entry> chartData = new ArrayList<>();
    /**
     * Axis labels aligned by index with chartData; the last one is replaced by 今天.
     */
    private List<String> xValue = new ArrayList<>();
    private Context context;
    /**
     * Avatar loaded by initView. It stays null until Glide delivers it, and the share action
     * checks it before composing the image.
     */
    private Bitmap bitmap;
    /**
     * Subscription to login events, created in onCreate and disposed in onDestroy.
     */
    private Disposable subscribeLogin;
    /**
     * Current statistics request; getData disposes the previous one before starting another, so
     * only the latest response updates the views.
     */
    private Disposable subscribeData;
    /**
     * Last successful response. initChart reads it for the x-axis label count, so it must be
     * assigned before initChart runs.
     */
    private DoQusetionInfoBean doQusetionInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_bank_main);
        context = this;
        // Binding must happen before getData, whose callback writes to the bound text views and
        // chart.
        ButterKnife.bind(this);
        initToolbar("我的练习结果");
        uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        initView();
        getData();
        initRxbus();
    }

    /**
     * 订阅登录状态，登录后刷新头像和练习数据
     */
    private void initRxbus() {
        subscribeLogin = RxBus.getDefault().toObservable(LoginStateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((loginStateEvent) -> {
                    // Logout events are ignored; only a login reloads the user id, avatar and
                    // statistics.
                    if (loginStateEvent.isLogin()) {
                        uid = SharedPreferenceUtil.getInstance().getUser().getUid();
                        initView();
                        getData();
                    }
                });
    }

    private void initView() {
        // With no avatar URL nothing is requested and bitmap keeps whatever value it had, so a
        // user without an avatar cannot share.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getInstance().getUser().getHeadimg())) {
            Glide.with(context).
                    asBitmap().
                    load(SharedPreferenceUtil.getInstance().getUser().getHeadimg())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Only stores the bitmap; nothing is redrawn here, and creatImg uses
                            // it later.
                            bitmap = resource;
                        }
                    });
        }
    }

    /**
     * Builds the share image top to bottom on a fixed 720 px wide canvas. The avatar fills y 40 to
     * 192 and the user name 216 to 256. The statistics snapshot starts at 270, and the QR image
     * and two text lines are placed below the snapshot's scaled height.
     */
    private void creatImg() {
        Bitmap bitmapbg = Bitmap.createBitmap(720, 1130, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapbg);
        canvas.drawRGB(255, 255, 255);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
//        头像
        Rect dstIcon = new Rect(284, 40, 284 + 152, 40 + 152);
        // getOvalBitmap crops the avatar to an ellipse; the null source rect scales the whole
        // result into the 152 x 152 square centred at x 360.
        canvas.drawBitmap(getOvalBitmap(bitmap), null, dstIcon, paint);
//        用户名
        Rect uidText = new Rect(0, 216, 0 + 720, 216 + 40);
        canvasText(SharedPreferenceUtil.getInstance().getUser().getUname(), uidText, ContextCompat.getColor(context, R.color.color_33), 0, 36, canvas, paint, false, Paint.Align.CENTER);
//        统计数据
        llLogin.setDrawingCacheEnabled(true);
        Bitmap tBitmap = Bitmap.createBitmap(llLogin.getDrawingCache());
        llLogin.setDrawingCacheEnabled(false);
//        按 680 宽等比缩放
        // Scales the snapshot height to a 680 px width. A 1080 x 300 panel gives 300 * 680 / 1080
        // = 188. Every element below it is offset by this height.
        double hight = (tBitmap.getHeight() * 680) / (double) tBitmap.getWidth();
        int snapshotHeight = (int) hight;
        Rect statisticsRect = new Rect(20, 270, 20 + 680, 270 + snapshotHeight);
        canvas.drawBitmap(tBitmap, null, statisticsRect, null);
//        下载二维码
        Bitmap downLoad = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_erweiba);
        // The QR square starts 40 px below the snapshot, is 240 px tall and is centred with 240 px
        // side margins; with a 188 px snapshot it spans y 498 to 738.
        Rect downLoadRect = new Rect(240, 270 + snapshotHeight + 40, 240 + 240, 270 + snapshotHeight + 40 + 240);
        canvas.drawBitmap(downLoad, null, downLoadRect, null);
//        都学课堂
        Rect textDxkt = new Rect(0, 270 + snapshotHeight + 36 + 280, 0 + 720, 270 + snapshotHeight + 36 + 280 + 40);
        canvasText("都学课堂", textDxkt, ContextCompat.getColor(context, R.color.color_33), 0, 32, canvas, paint, false, Paint.Align.CENTER);
//        随时随地 轻轻过联考
        Rect textAny = new Rect(0, 270 + snapshotHeight + 36 + 280 + 52, 0 + 720, 270 + snapshotHeight + 36 + 280 + 52 + 40);
        canvasText("随时随地轻松过联考", textAny, ContextCompat.getColor(context, R.color.color_99), 0, 32, canvas, paint, false, Paint.Align.CENTER);
        if (tBitmap != null) {
            QuestionsBankDialog bankDialog = new QuestionsBankDialog(context,bitmapbg);
            bankDialog.show();
        } else {
            ToastUtil.showShort("获取失败");
        }
    }

    /**
     * Draws an opaque oval filling the bitmap's bounds, then draws the source with SRC_IN, so only
     * pixels inside the oval survive and the corners stay transparent. A square input gives a
     * circle. The input must be non-null, since its size is read first.
     */
    public static Bitmap getOvalBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Fills centerRect with backgroundColor, then draws the text centred in it both ways. Callers
     * pass 0, a fully transparent colour, so the fill leaves the canvas unchanged. Size, colour,
     * bold flag, typeface and alignment are set on the passed Paint, so later users of that Paint
     * inherit them.
     */
    private void canvasText(String text, Rect centerRect, int textColor, int backgroundColor, int textSize, Canvas canvas, Paint paint, boolean blod, Paint.Align align) {
        paint.setTextSize(textSize);
        paint.setFakeBoldText(blod);
        paint.setColor(backgroundColor); //设置背景颜色
        canvas.drawRect(centerRect, paint);
        paint.setColor(textColor);
        if (blod) {
            Typeface font = Typeface.create(text, Typeface.BOLD);
            paint.setTypeface(font);
        } else {
            Typeface font = Typeface.create(text, Typeface.NORMAL);
            paint.setTypeface(font);
        }
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int top = centerRect.top;//top
        int bottom = centerRect.bottom;//bottom
        // Centres the glyph box vertically: fontMetrics.top is negative and bottom positive. For a
        // 216 to 256 rect with top -38 and bottom 10, the baseline is (256 + 216 - 10 + 38) / 2 =
        // 250.
        int baseline = (bottom + top - fontMetrics.bottom - fontMetrics.top) / 2;
        paint.setTextAlign(align);
        // x is the rect's centre, which centres the text only because callers pass
        // Paint.Align.CENTER.
        int x = centerRect.centerX();
        canvas.drawText(text, x, baseline, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
    }

    private void getData() {
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
        if (subscribeData != null) {
            subscribeData.dispose();
        }
        subscribeData = RetrofitSingleton.getInstance()
                .getsApiService()
                .getDoQusetionsInfo(uidString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bean) -> {
                    // A response whose state is not 1 is dropped without any message; the error
                    // toast appears only for a failed request.
                    if (bean.getState() == 1) {
                        doQusetionInfoBean = bean;
                        setSpannableString(tvDoquestionNum, bean.getData().getTotal_study_question_count() + "题");
                        int rate;
                        // Guards the division for a user with no answered questions. The rate is a
                        // truncated integer percent: 7 correct of 9 gives 700 / 9 = 77.
                        if (bean.getData().getTotal_study_question_count() == 0) {
                            rate = 0;
                        } else {
                            rate = bean.getData().getTotal_correct_count() * 100 / bean.getData().getTotal_study_question_count();
                        }
                        setSpannableString(tvCorrectRate, rate + "%");
                        // Study time arrives in seconds and is shown as hours, with a two-digit
                        // decimal part derived from the minutes. 5400 s gives hour 1 and minute
                        // 30, and 30 * 100 / 60 = 50, so 1.50h. 3900 s gives minute 5, and 500 /
                        // 60 = 8, so 1.08h.
                        int hour = bean.getData().getTotal_study_time() / 3600;
                        int minute = bean.getData().getTotal_study_time() % 3600 / 60;
                        setSpannableString(tvDoquestionTime, hour + "." + String.format("%02d", minute * 100 / 60) + "h");
                        // Both lists are cleared first, so a reload after login replaces the
                        // previous points instead of appending to them.
                        chartData.clear();
                        xValue.clear();
                        for (int i = 0; i < bean.getData().getGraph_data().size(); i++) {
                            chartData.add(new Entry(i, bean.getData().getGraph_data().get(i).getCount()));
                            // The final point is labelled 今天 instead of with its date.
                            if (i == bean.getData().getGraph_data().size() - 1) {
                                xValue.add("今天");
                            } else {
                                xValue.add(bean.getData().getGraph_data().get(i).getDate());
                            }
                        }
                        // initChart must follow the assignment of doQusetionInfoBean above;
                        // getLineData then attaches the points and invalidate redraws.
                        initChart();
                        getLineData();
                        chart.invalidate();
                    }
                }, (throwable) -> ToastUtil.showShort("获取失败"));
    }

    /**
     * Enlarges and blackens every character except the last one, the unit: for "12题", "12" is
     * drawn at 2.7x while 题 keeps the view's own style.
     */
    private void setSpannableString(TextView tv, String name) {
        SpannableString totalCount;
        totalCount = new SpannableString(name);
        ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.BLACK);
        RelativeSizeSpan spanSize = new RelativeSizeSpan(2.7f);
        totalCount.setSpan(spanSize, 0, name.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalCount.setSpan(spanColor, 0, name.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(totalCount);
    }

    /**
     * Sets the chart up for display only: touch is disabled and the right axis, legend and
     * description are hidden. White x-axis labels sit at the bottom, taken from xValue by index.
     */
    private void initChart() {
        Description description = new Description();
        description.setTextAlign(Paint.Align.CENTER);
        description.setText("最近七天做题折线图");
        description.setEnabled(false);
        chart.setDescription(description);

        //网格
        chart.setDrawBorders(false);
        //不允许触摸事件
        chart.setTouchEnabled(false);
        //数据缺省描述
        chart.setNoDataText("暂时没有数据");
        //数据缺省颜色
        chart.setNoDataTextColor(ContextCompat.getColor(context, R.color.color_bc));
        //x，y轴动画
        chart.animateXY(1000, 1000);
        // 不显示右边的Y轴
        YAxis rightYAxis = chart.getAxisRight();
        //设置图表右边的y轴禁用
        rightYAxis.setEnabled(false);
//        图例
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        //线条的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //竖向网格
        xAxis.setDrawGridLines(false);
        //x轴线的颜色和宽度
        xAxis.setAxisLineColor(Color.parseColor("#ffffff"));
        xAxis.setAxisLineWidth(2f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.white));
        xAxis.setTextSize(12f);
        //是否显示文本(x 轴下文本)
        xAxis.setDrawLabels(true);
        //坐标刻度线
        xAxis.setDrawAxisLine(false);

        //设置坐标个数
        xAxis.setLabelCount(doQusetionInfoBean.getData().getGraph_data().size() - 1);

        //格式化坐标
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xValue));
        YAxis leftYAxis = chart.getAxisLeft();
        // The left axis is hidden but still defines the value range: it starts at 0 and keeps 10
        // percent space above and below the data.
        leftYAxis.setEnabled(false);
        //最小纵坐标值
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setSpaceTop(10f);
        leftYAxis.setSpaceBottom(10f);


        //限制线
        LimitLine ll = new LimitLine(6.5f, "上限");
        //颜色和宽度
        ll.setLineColor(Color.BLACK);
        ll.setLineWidth(5f);
        leftYAxis.addLimitLine(ll);
        //如果为true，限制线在图表下。
        leftYAxis.setDrawLimitLinesBehindData(true);
    }

    /**
     * Wraps chartData in one white, filled, linear dataset and sets it on the chart. Each point's
     * value is printed above it as an integer count followed by 题.
     */
    private void getLineData() {
        LineDataSet set;
        // create a dataset and give it a type
        set = new LineDataSet(chartData, "A");
        set.setCircleColor(ContextCompat.getColor(context, R.color.white));
        set.setCircleRadius(6f);
        set.setLineWidth(2f);
        set.setColor(ContextCompat.getColor(context, R.color.white));
        set.setDrawValues(true);
        //开始设置填充
        set.setDrawFilled(true);
        set.setFillColor(Color.parseColor("#33ffffff"));
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setValueTextColor(ContextCompat.getColor(context, R.color.white));
        set.setValueTextSize(12f);
        set.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Casting to int shows a count of 5 as 5题 rather than 5.0题.
                return (int) value + "题";
            }
        });
        // create a data object with the datasets
        List<ILineDataSet> datasetslist = new ArrayList<>();

        datasetslist.add(set);
        LineData data = new LineData(datasetslist);
        // set data
        chart.setData(data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group 301, id 302, order 100; onOptionsItemSelected matches on id 302.
        MenuItem share = menu.add(301, 302, 100, "分享");
        share.setIcon(R.mipmap.bank_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case 302:
                // The avatar bitmap doubles as the logged-in check; without it no share image can
                // be drawn, so a prompt is shown instead.
                if (bitmap == null) {
                    ToastUtil.showShort("请登录后分享");
                } else {
                    creatImg();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscribeLogin is always set in onCreate, so only subscribeData needs a null check.
        subscribeLogin.dispose();
        if (subscribeData != null) {
            subscribeData.dispose();
        }
    }
}
