/*
 * Lists Gensee on-demand downloads in a RecyclerView and keeps the list in step with the
 * downloader. initView creates the VodDownLoader with this fragment as its listener, starts it and
 * binds an adapter to the downloader's list. Each download callback posts STATE_CHANGE to
 * myHandler, which reloads the adapter from that list. A tap looks up the matching
 * DownloadLivebackBean in LivebackDBHlper by download id and opens LivePlayBackActivity with its
 * stored path, and a long press deletes the download after confirmation. onDLFinish stores the
 * finished file path in that record.
 */
package com.ixneren.dxkt.modules.download.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.download.LivebackDBHlper;
import com.ixneren.dxkt.modules.coursecenter.ui.LivePlayBackActivity;
import com.ixneren.dxkt.modules.download.adapter.DownloadingLiveAdapter;
import com.ixneren.dxkt.modules.download.domain.DownloadLivebackBean;
import com.example.doxue.R;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoader;

/**
 * 正在下载的列表
 */
public class DownLoadingLiveFragment extends BaseFragment implements VodDownLoader.OnDownloadListener {
    /**
     * The handler ignores msg.what, so any message, whatever its code, triggers a refresh.
     */
    public static final int STATE_CHANGE = 1;

    @BindView(R.id.recycleview_live)
    RecyclerView recycleviewLive;
    private DownloadingLiveAdapter downloadingLiveAdapter;
    /**
     * Static, so it outlives any one screen; onDestroy clears it only when this instance is the
     * one held.
     */
    private static DownLoadingLiveFragment downloadingFragment;
    private VodDownLoader mVodDownLoader;
    private View rootView;

    /**
     * Returns one static instance, created on the first call and reused until it is destroyed.
     */
    public static DownLoadingLiveFragment newInstance() {

        if (downloadingFragment == null) {
            downloadingFragment = new DownLoadingLiveFragment();
        }

        return downloadingFragment;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this object, its downloader and its handler across
        // configuration changes.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_downloading_list, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        getData();
        return rootView;
    }

    private void initView() {
        // The downloader reports to this fragment through the OnDownloadListener callbacks below
        // and is given the app's download directory.
        mVodDownLoader = VodDownLoader.instance(getActivity(),this, Constants.download_path);
        mVodDownLoader.download();
        //直播
        LinearLayoutManager managerLive = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleviewLive.setLayoutManager(managerLive);
        // The click handlers index mVodDownLoader.getDownloadList() by adapter position, so the
        // adapter must show that same list in the same order.
        downloadingLiveAdapter = new DownloadingLiveAdapter(R.layout.item_downloading_liveback, mVodDownLoader.getDownloadList(),mVodDownLoader);
        recycleviewLive.setAdapter(downloadingLiveAdapter);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.recycleview_empty_view, recycleviewLive, false);
        TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        tvTitle.setText("没有下载数据");
        downloadingLiveAdapter.setEmptyView(inflate);
        //设置item的点击事件
        downloadingLiveAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), LivePlayBackActivity.class);
            DownloadLivebackBean bean = LivebackDBHlper.getIntance().getBean(
                    ((VodDownLoadEntity) mVodDownLoader.getDownloadList().get(position)).getDownLoadId());
            // With no record, or no path because onDLFinish has not stored one yet, the tap has no
            // effect.
            if (bean == null || TextUtils.isEmpty(bean.getLocalPath())) {
                return;
            }
            intent.putExtra("localpath", bean.getLocalPath());
            intent.putExtra("vod_id", bean.getVod_id());
            intent.putExtra("id", bean.getLive_id());
            intent.putExtra("section_id", bean.getSection_id());
            intent.putExtra("number", bean.getLiveback_url());
            // For chapter_order 2, section_order 3 and section_title Intro, the title becomes "2.3
            // Intro".
            intent.putExtra("title", bean.getChapter_order() + "." + bean.getSection_order() + " " + bean.getSection_title());
            startActivity(intent);
        });

        //设置长点击事件
        downloadingLiveAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the download id at press time and passes it, together with the position,
                // to the confirmation dialog.
                showDialog(position,((VodDownLoadEntity) mVodDownLoader.getDownloadList().get(position)).getDownLoadId());
                return true;
            }
        });

    }

    /**
     * 弹出删除确认框
     *
     * @param position 列表位置
     * @param vodid    下载ID
     */
    private void showDialog(int position, String vodid) {
        // On confirm, removes the download from the downloader, the row from the adapter and the
        // saved record from the database, in that order; cancel does nothing.
        new AlertDialog.Builder(getActivity())
                .setMessage("确定删除吗 ").setTitle("提示")
                .setPositiveButton("确定", (dialog, which) -> {
                    mVodDownLoader.delete(vodid);
                    downloadingLiveAdapter.remove(position);
                    LivebackDBHlper.getIntance().delete(vodid);
                })
                .setNegativeButton("取消", null).show();
    }

    private void getData() {
        // The same list the adapter already received in initView; myHandler repeats this on every
        // state change.
        downloadingLiveAdapter.setNewData(mVodDownLoader.getDownloadList());
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only when it still points here, so a newer instance is not
        // dropped.
        if (downloadingFragment == this) {
            downloadingFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDLFinish(String downLoadId, String localPath) {
        // Storing localPath here lets a later tap on the item open the downloaded file.
        DownloadLivebackBean bean = LivebackDBHlper.getIntance().getBean(downLoadId);
        if (bean != null) {
            bean.setLocalPath(localPath);
            LivebackDBHlper.getIntance().update(bean);
        }
        myHandler.sendEmptyMessage(STATE_CHANGE);
    }

    @Override
    public void onDLPrepare(String downLoadId) {
        myHandler.sendEmptyMessage(STATE_CHANGE);

    }

    @Override
    public void onDLPosition(String downLoadId, int position) {
        // Position updates also reload the whole list, so the list refreshes as often as the
        // downloader reports progress.
        myHandler.sendEmptyMessage(STATE_CHANGE);
    }

    @Override
    public void onDLStart(String downLoadId) {
        myHandler.sendEmptyMessage(STATE_CHANGE);
    }

    @Override
    public void onDLStop(String downLoadId) {
        myHandler.sendEmptyMessage(STATE_CHANGE);
    }

    @Override
    public void onDLError(String downLoadId, int error) {
        myHandler.sendEmptyMessage(STATE_CHANGE);

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment, so
     * every refresh runs there rather than on the thread that calls the listener.
     */
    protected Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            downloadingLiveAdapter.setNewData(mVodDownLoader.getDownloadList());

        }
    };


}
