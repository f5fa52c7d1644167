/*
 * Shows the downloads still in progress, reading them from the list that DownloadController holds
 * statically. The screen is a RelativeLayout built in code, with a ListView and a centred
 * empty-state text. The fragment attaches itself as a DownloadController observer in onResume and
 * detaches in onPause, and each update() callback refreshes the list on the UI thread. A tap
 * passes the row position to the controller. A confirmed long press deletes the local .mp4 file
 * and then the controller's entry. newInstance hands out one cached instance, and onDestroy clears
 * it.
 */
package com.ixneren.dxkt.modules.download.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.download.DownloadController;
import com.ixneren.dxkt.common.utils.download.DownloaderWrapper;
import com.ixneren.dxkt.modules.download.adapter.DownloadingAdapter;

import java.io.File;
import java.util.List;

public class DownloadingFragment extends BaseFragment implements DownloadController.Observer {

    private static final String TAG="DownloadingFragment";

    private Context context;
    private FragmentActivity activity;
    /**
     * Cached instance shared by newInstance; onDestroy resets it to null so the next call builds a
     * fresh fragment.
     */
    private static DownloadingFragment downloadingFragment;
    /**
     * Same list object as DownloadController.downloadingList, so the adapter sees the controller's
     * changes directly and only needs notifyDataSetChanged.
     */
    private List<DownloaderWrapper> downloadingInfos;
    private ListView downloadingListView;
    private DownloadingAdapter downloadingAdapter;
    /**
     * List size recorded in onResume; update() only ever lowers it, e.g. from 3 to 2 when a
     * download leaves the list.
     */
    int downloadingCount=0;

    public DownloadingFragment() {
        this.downloadingInfos = DownloadController.downloadingList;
    }

    @Override
    protected void lazyLoad() {

    }
    /**
     * Returns one shared instance, created on the first call and reused until it is destroyed.
     */
    public static DownloadingFragment newInstance(){
        // Lazy creation: the first call builds the fragment and later calls return that object
        // until onDestroy clears it.
        if(downloadingFragment==null){
            downloadingFragment=new DownloadingFragment();
        }
        return downloadingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity must be set here, because update() posts to it and attach in onResume only
        // happens after the view exists.
        this.activity = getActivity();
        this.context = activity.getApplicationContext();
        RelativeLayout view = new RelativeLayout(context);
        initView(view);
        return view;
    }

    private void initView(RelativeLayout view) {
        view.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams downloadingLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        downloadingListView = new ListView(context);
        downloadingListView.setPadding(10,10,10,120);
        downloadingListView.setDivider(null);
        view.addView(downloadingListView, downloadingLayoutParams);

        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setText("没有正在下载的视频!");
        textView.setVisibility(View.GONE);
        ((ViewGroup) downloadingListView.getParent()).addView(textView);
        downloadingListView.setEmptyView(textView);

        downloadingAdapter = new DownloadingAdapter(getActivity(), downloadingInfos);
        downloadingListView.setAdapter(downloadingAdapter);
        downloadingListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDialog(position);
                return true;
            }
        });
        downloadingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The controller decides what a tap on a row means for that download; the list is
                // redrawn afterwards to show the new state.
                DownloadController.parseItemClick(position);
                updateListView();
            }
        });
    }

    private void updateListView() {
        downloadingAdapter.notifyDataSetChanged();
        downloadingListView.invalidate();
    }

    @Override
    public void update() {
        // update() may be called from a download thread, so the adapter refresh is posted to the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListView();
                int currentDownloadingCount = DownloadController.downloadingList.size();
                // Only a shrinking list changes the count, e.g. stored 3 and current 2 gives 2;
                // growth leaves it unchanged.
                if (currentDownloadingCount<downloadingCount) downloadingCount = currentDownloadingCount;

            }
        });
    }

    @Override
    public void onPause() {
        // Detaching stops controller callbacks while the fragment is not visible.
        DownloadController.detach(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The size is recorded before attaching so the first update() compares against the list as
        // it was on resume.
        downloadingCount = DownloadController.downloadingList.size();
        DownloadController.attach(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cleared only if the cached instance is this one, so destroying some other instance
        // leaves the cache alone.
        if (downloadingFragment == this) {
            downloadingFragment = null;
        }
        super.onDestroy();
    }


    /**
     * The wrapper is read before deleteDownloadingInfo, because after removal the same position
     * would point at a different download.
     */
    private void deleteItem(int position) {
        //删除本地文件
        DownloaderWrapper wrapper = (DownloaderWrapper) downloadingAdapter.getItem(position);
        String videoId = wrapper.getDownloadInfo().getVideoId();
        // The file is resolved as <external storage>/CCDownload/<videoId>.mp4; for videoId "abc"
        // that is .../CCDownload/abc.mp4.
        File file = new File(Environment.getExternalStorageDirectory() + "/CCDownload", videoId + ".mp4");
        if (file.exists()) {
            file.delete();
        }
        DownloadController.deleteDownloadingInfo(position);
        updateListView();
    }

    /**
     * Asks for confirmation first. The positive button deletes the row at the captured position;
     * the negative button has no listener and only dismisses.
     */
    private void showDialog(int position) {
        new AlertDialog.Builder(getActivity()).setMessage("确定删除吗？")
                .setTitle("提示").setPositiveButton("确定", (dialog, which) -> {
                    deleteItem(position);
                    downloadingAdapter.notifyDataSetChanged();
                    downloadingListView.invalidate();
                }).setNegativeButton("取消", null).show();
    }

}
