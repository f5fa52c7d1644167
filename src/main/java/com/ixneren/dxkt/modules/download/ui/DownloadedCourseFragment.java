/*
 * Lists the courses that have finished downloads (status 400), one row per course title, and opens
 * the per-course screen with that course's videos. initData rebuilds the sorted download list from
 * DataSet on each call, and it is called on resume, when the fragment becomes visible while
 * resumed, when either broadcast arrives, and when a handler message comes in. The parallel title
 * and image lists are fields that persist across reloads; only the clearAll receiver removes
 * entries from them. A tapped course whose vid is marked expired shows a buy dialog instead of
 * opening. Both receivers are registered in onCreateView, and the adapter's download observer is
 * released in onDestroy.
 */
package com.ixneren.dxkt.modules.download.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.download.DataSet;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.download.NativeDownloadManager;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.example.doxue.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadedCourseFragment extends Fragment {
    /**
     * Static instance handed out by newInstance; it is cleared by deleteInstance or by onDestroy
     * of this same instance.
     */
    private static DownloadedCourseFragment downloadedCourseFragment;

    public static DownloadedCourseFragment newInstance() {
        if (downloadedCourseFragment == null) {
            downloadedCourseFragment = new DownloadedCourseFragment();
        }
        return downloadedCourseFragment;
    }


    public static void deleteInstance() {
        if (downloadedCourseFragment != null) {
            downloadedCourseFragment = null;
        }
    }

    private String type = "addmore";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private ListView downloadedListView;
    private List<DownloadInfo> list;


    private List<Integer> intList;

    //在oncreatview中注册广播
    private DownloadedReceiver receiver;

    private List<Pair<String, Integer>> pairs;
    private List<Pair<String, Integer>> pairs01;
    private ArrayList<String> coursetitle_array;
    private ArrayList<String> countArray;
    private ArrayList<String> imageurl;
    /**
     * strings and urlImages are parallel: index i holds a course title and its cover image.
     * Entries are added together in initData and removed together in ClearAllReceiver, and
     * initData never resets them.
     */
    private ArrayList<String> strings = new ArrayList<>();
    private ArrayList<String> urlImages = new ArrayList<>();

    // 收到清空广播后移除对应课程并刷新列表
    private ClearAllReceiver clearAllReceiver;

    private class ClearAllReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String clearTabel = intent.getStringExtra("clear");
            if (strings.contains(clearTabel)) {
                // Removing by the same index from both lists keeps them aligned; e.g. strings [A,
                // B] and urlImages [a, b] with clear "B" removes index 1 from each, leaving [A]
                // and [a].
                int i = strings.indexOf(clearTabel);
                strings.remove(i);
                urlImages.remove(i);
            }
            handler.sendEmptyMessage(0);
        }
    }


    private class DownloadedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "handle" extra defaults to 0, so only broadcasts with handle 0 or no
            // handle trigger a reload.
            int handle = intent.getIntExtra("handle", 0);
            if (handle == 0) {
                handler.sendEmptyMessage(handle);
            }
        }
    }

    /**
     * For message 1, the count rises on each message, and the list reloads once it equals the
     * number of .pcm files found by addOldVideo; the count then resets. For example, with 3 such
     * files, the third message reloads. Message 2, sent by the adapter when a download finishes,
     * reloads at once.
     */
    public Handler myHandler = new Handler() {
        int count = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    count++;
                    Log.d(TAG, "message handled");
                    if (count == addOldVideo().size()) {
                        initData();
                        count = 0;
                    }
                    break;
                case 2:
                    Log.d(TAG, "downloadFinished");
                    initData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 收到任意消息都重新加载列表
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initData();
        }
    };


    private String uid;
    private static final String TAG = "DownloadedCourseFlagmen";

    private boolean isOnResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        RelativeLayout downloadLayout = new RelativeLayout(getActivity());
        downloadLayout.setBackgroundColor(Color.WHITE);

        receiver = new DownloadedReceiver();
        // Both receivers are registered here and unregistered in onDestroyView.
        getActivity().registerReceiver(receiver, new IntentFilter("demo.service.downloading"));
        clearAllReceiver = new ClearAllReceiver();
        getActivity().registerReceiver(clearAllReceiver, new IntentFilter("clearAll"));

        downloadedListView = new ListView(getActivity());
        downloadedListView.setPadding(10, 10, 10, 10);
        Drawable line = ContextCompat.getDrawable(getActivity(), R.drawable.line_heng_ico);
        downloadedListView.setDivider(line);
        RelativeLayout.LayoutParams downloadedLayoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        downloadLayout.addView(downloadedListView, downloadedLayoutParams);

        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setText("没有已下载的视频!");
        textView.setVisibility(View.GONE);
        ((ViewGroup) (downloadedListView.getParent())).addView(textView);
        downloadedListView.setEmptyView(textView);
        return downloadLayout;
    }


    @Override
    public void onResume() {
        Log.d(TAG, "已下载界面，resume......");
        // Set before initData; setUserVisibleHint reloads only while this flag is true, so no
        // reload runs before the views exist or while paused.
        isOnResume = true;
        initData();
        super.onResume();
    }

    @Override
    public void onPause() {
        isOnResume = false;
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        //数据会重新刷新一遍 重新加载
        if (isOnResume && isVisibleToUser) {
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    MyDownloadedAdapter downloadedAdapter;

    public void initData() {
        list = new ArrayList<>();
        intList = new ArrayList<>();

        //1.判断下载完成
        //2.封装到list集合里面
        List<DownloadInfo> downloadInfos = DataSet.getDownloadInfos();
        for (DownloadInfo downloadInfo : downloadInfos) {
            // 400：下载完成
            if (downloadInfo.getStatus() == 400) {
                String xuhao = downloadInfo.getXuhao();
                // Integer.parseInt throws NumberFormatException for a null or non-numeric xuhao.
                int s = Integer.parseInt(xuhao);
                intList.add(s);
                // Sorted insertion keeps list ordered by xuhao. E.g. values 30, 10, 20 give list
                // [A], then [B, A] since 10 sorts to index 0, then [B, C, A] since 20 sorts to
                // index 1. With equal values, indexOf returns the first match, so the newer item
                // goes in front.
                Collections.sort(intList);
                int i = intList.indexOf(s);
                list.add(i, downloadInfo);

                //3.设置item的内容
                String coursetitle = downloadInfo.getCoursetitle();
                // Each non-null title is added once, and its image url is taken from the first
                // finished download seen with that title.
                if (!strings.contains(coursetitle) && null != coursetitle) {
                    strings.add(coursetitle);
                    urlImages.add(downloadInfo.getImageurl());
                }

            }
        }

        //4.设置adapter
        if (downloadedAdapter == null) {
            downloadedAdapter = new MyDownloadedAdapter();
            downloadedAdapter.registerObserver();
            downloadedListView.setAdapter(downloadedAdapter);
        } else {
            downloadedAdapter.notifyDataSetChanged();
            downloadedListView.setAdapter(downloadedAdapter);
        }
    }




    /**
     * Builds one row per entry in strings. getItem and getItemId return fixed values, because rows
     * are built from strings, urlImages and list, not from item ids.
     */
    class MyDownloadedAdapter extends BaseAdapter implements NativeDownloadManager.DownloadObserver {

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, and each row gets its own itemList and click
            // listener.
            RelativeLayout view = (RelativeLayout) View.inflate(getActivity(), R.layout.fragment_downloadedcourse, null);
            ImageView seriesIV = (ImageView) view.findViewById(R.id.seriesIV);//课程封面
            TextView downloadednameTV = (TextView) view.findViewById(R.id.downloadednameTV);//课程名称
            TextView downoadedCountTV = (TextView) view.findViewById(R.id.downoadedCountTV);//该课程下的文件个数
            final ArrayList<DownloadInfo> itemList = new ArrayList<>();

            String coursetitle = strings.get(position);
            //同一课程的下载信息
            for (int i = 0; i < list.size(); i++) {
                DownloadInfo downloadInfo = list.get(i);
                if (downloadInfo.getCoursetitle() != null && downloadInfo.getCoursetitle().equals(coursetitle)) {
                    itemList.add(downloadInfo);
                }
            }

            downloadednameTV.setText(strings.get(position));
            downoadedCountTV.setText(itemList.size() + "个文件");
            ImageLoader.load(getActivity(), urlImages.get(position), seriesIV);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expiry is judged by the first video's vid in BaseActivity.vidExpire; with no
                    // entry for that vid, or an empty itemList, the details screen opens without a
                    // check.
                    if (itemList.size() > 0) {
                        //判断课程是否过期
                        DownloadInfo downloadInfo = itemList.get(0);
                        String vid = downloadInfo.getVid();
                        String my_expire_time = BaseActivity.vidExpire.get(vid);
                        if (my_expire_time != null) {
                            if (Constants.isExpire(my_expire_time)) {
                                showExpireDialog(vid);
                                return;
                            }
                        }
                    }

                    Intent intent = new Intent(getActivity(), DownloadedCourseDetialsActivity.class);
                    // itemList is sent as a Serializable extra, which the details activity casts
                    // back to ArrayList<DownloadInfo> and then edits.
                    intent.putExtra("data", itemList);
                    intent.putExtra("tabel", strings.get(position));
                    startActivity(intent);
                }
            });
            return view;
        }


        @Override
        public void onDownloadStateChange(DownloadInfo downloadInfo) {

            // Only the finished status (400) is forwarded, and it goes through myHandler as
            // message 2 instead of calling initData directly, so the reload runs on the handler's
            // thread.
            int status = downloadInfo.getStatus();
            if (status == 400) {
                myHandler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onDownloadProgressChange(DownloadInfo downloadInfo) {
        }

        public void registerObserver() {
            NativeDownloadManager.getInstance().registerObserver(this);
        }

        public void unRegisterObserver() {
            NativeDownloadManager.getInstance().unRegisterObserver(this);
        }
    }



    /**
     * "去购买" opens the course detail screen with the same vid and type extras used when a
     * downloaded video is tapped; the other button only closes the dialog.
     */
    private void showExpireDialog(final String vid){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        RelativeLayout view = (RelativeLayout) View.inflate(getActivity(), R.layout.dialog_custom, null);
        TextView textView = (TextView) view.findViewById(R.id.dialogTextView);
        textView.setText("课程已过期，是否重新购买？");
        builder.setView(view);
        builder.setPositiveButton("去购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent01 = new Intent(getActivity(), CourseVideoCourseDetailActivity.class);
                intent01.putExtra("vid",vid);
                intent01.putExtra("type",1);
                startActivity(intent01);
            }
        });
        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void onDestroyView() {
        try {
            getActivity().unregisterReceiver(receiver);
            getActivity().unregisterReceiver(clearAllReceiver);
        } catch (Exception e) {
            // 接收器可能未注册，忽略
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops download callbacks before the adapter reference is dropped, so no message 2 is
        // sent from an adapter no longer in use.
        if (downloadedAdapter != null) {
            downloadedAdapter.unRegisterObserver();
            downloadedAdapter = null;
        }
        // Repeats the calls from onDestroyView. If the first call throws because the receiver is
        // already unregistered, the second call in the block is skipped as well.
        try {
            getActivity().unregisterReceiver(receiver);
            getActivity().unregisterReceiver(clearAllReceiver);
        } catch (Exception e) {
            // 接收器可能未注册，忽略
        }
        // The static field is cleared only when it still points to this instance, so a newer
        // instance from newInstance is kept.
        if (downloadedCourseFragment == this) {
            downloadedCourseFragment = null;
        }
        super.onDestroy();
    }


    public void getVideoData() {


    }

    /**
     * 返回下载目录中已存在的本地视频ID列表
     */
    public List<String> addOldVideo() {
        // Returns the ids of .pcm files in VIDEO_DOWNLOAD by dropping the last four characters;
        // e.g. "abc.pcm" gives "abc". Other files such as .mp4 are ignored, and a missing
        // directory gives an empty list.
        String dirPath = Constants.VIDEO_DOWNLOAD;
        File fileDir = new File(dirPath);
        List<String> fileDownloaded = new ArrayList<String>();
        if (fileDir.exists() && fileDir.isDirectory()) {
            File[] videofiles = fileDir.listFiles();
            for (File videofile : videofiles) {
                String fileName = videofile.getName();
                if (fileName.endsWith(".pcm")) {
                    String videoId = videofile.getName().substring(0, fileName.length() - 4);//去除.pcm
                    fileDownloaded.add(videoId);
                }

            }
        }
        return fileDownloaded;
    }

    /**
     * Splits on a literal dot, multiplies the first part by 10, then joins the second part as
     * text; e.g. "3.2" gives 30 + "2" = "302". Input with no dot throws
     * ArrayIndexOutOfBoundsException, and a non-numeric first part throws NumberFormatException.
     */
    public String jieToXuhao(String jie_data) {
        String[] number = jie_data.split("\\.");
        int num1 = Integer.parseInt(number[0]);
        String xuhao = num1 * 10 + number[1];
        return xuhao;
    }


}
