/*
 * Shows the downloaded videos of one course, received as the "data" extra, with the "tabel" extra
 * as the toolbar title. Tapping a row writes the video id and a marker into a preferences file
 * named after its vid, then opens the course detail screen. A long press, after confirmation,
 * deletes one video's record and local file. The delete-all menu item clears every video and
 * broadcasts "clearAll" with the title, so the downloaded-courses list can drop that course's row.
 * The list field is shared by the adapter and both delete paths, so every removal is followed by
 * an adapter refresh.
 */
package com.ixneren.dxkt.modules.download.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.download.DownloadController;
import com.ixneren.dxkt.common.utils.download.MediaUtil;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.download.adapter.DownloadedDetailsAdapter;
import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.example.doxue.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadedCourseDetialsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ArrayList<DownloadInfo> list;
    private DownloadedDetailsAdapter downloadedDetailsAdapter;
    /**
     * Course title from the intent: it is the toolbar title, and it is sent as the "clear" extra
     * that the receiving list matches against its stored course titles.
     */
    private String tabel;
    private static String TAG = "DOWNLOADED";
    ArrayList<String[]> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_course_detials);
        // This same list object is handed to the adapter, so removing items from it changes what
        // the RecyclerView shows once it is notified.
        list = (ArrayList<DownloadInfo>) getIntent().getSerializableExtra("data");
        tabel = getIntent().getStringExtra("tabel");
        initToolbar(tabel);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        initData();
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        downloadedDetailsAdapter = new DownloadedDetailsAdapter(R.layout.version_downloadeditem, list, context);
        recyclerView.setAdapter(downloadedDetailsAdapter);

        //设置点击进入播放界面
        downloadedDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The preferences file is named by this item's vid, so each course video gets its
                // own file holding video_id and progresssign.
                String vid=list.get(position).getVid();
                // 去视频相关页面
                SharedPreferences myPreferences = getSharedPreferences(vid, MODE_PRIVATE);
                myPreferences.getString("video_id", "");
                SharedPreferences.Editor editor= myPreferences.edit();
                String video_id= list.get(position).getVideoId();
                editor.putString("video_id", video_id);
                //标记已缓存视频
                editor.putInt("progresssign", 2);
                // commit writes synchronously, so the values are stored before the detail screen
                // is started below.
                editor.commit();
                if (!TextUtils.isEmpty(vid)){
                    // The global KCTYPE is set before launching, so the detail screen opens with
                    // it already set to "1".
                    Constants.KCTYPE = "1";
                    Intent intent00 = new Intent(MyApplication.getContext(), CourseVideoCourseDetailActivity.class);
                    intent00.putExtra("vid",vid);
                    intent00.putExtra("type",1);
                    startActivity(intent00);
                }else {
                    Toast.makeText(getApplicationContext(),"未成功建立索引，请前往我的课程观看",Toast.LENGTH_LONG).show();
                }

            }
        });


        //长按删除
        downloadedDetailsAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showMyDialog(position);
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }


    //    要进行删除 课程信息的操作  包括DownloadInfo  以及 目录下的文件
    //删除单个
    private void showMyDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deleting the last remaining item goes through deleteItemAll so the clearAll
                // broadcast is sent; e.g. with one video left, the whole course row also
                // disappears from the downloaded list.
                if (list.size() == 1) {
                    deleteItemAll();
                } else {
                    deleteItem(position);
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Removes one download: its record through DownloadController, then its file, then the list
     * entry. The .pcm file is tried only when no .mp4 file exists for that id. No broadcast is
     * sent, because other videos of the course remain.
     */
    private void deleteItem(int position) {
        DownloadInfo info = list.get(position);
        String videoId = info.getVideoId();
        DownloadController.deleteDownloadedInfo(videoId);
        File file = MediaUtil.createFile(videoId,".mp4");
        if(file.exists()){
            file.delete();
        }else{
            file = MediaUtil.createFile(videoId,".pcm");
            if(file.exists()){
                file.delete();
            }
        }
        // Removing by the adapter position keeps the list and the RecyclerView rows aligned, and
        // notifyDataSetChanged then redraws every row.
        list.remove(position);
        downloadedDetailsAdapter.notifyDataSetChanged();
    }

    //删除全部
    private void showMyDialogAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定删除全部吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteItemAll();

                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Runs the same record-and-file deletion as deleteItem for each entry, clears the list in one
     * step and refreshes the adapter.
     */
    private void deleteItemAll() {
        for (int i = 0; i < list.size(); i++) {
            DownloadInfo info = list.get(i);
            String videoId = info.getVideoId();
            DownloadController.deleteDownloadedInfo(videoId);
            File file = MediaUtil.createFile(videoId,".mp4");
            if(file.exists()){
                file.delete();
            }else{
                file = MediaUtil.createFile(videoId,".pcm");
                if(file.exists()){
                    file.delete();
                }
            }
        }
        list.clear();
        downloadedDetailsAdapter.notifyDataSetChanged();

        //发送广播，通知已下载列表移除该课程
        Intent intent = new Intent("clearAll");
        intent.putExtra("clear", tabel);
        sendBroadcast(intent);
    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    // 四、显示菜单项
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // 通过MenuInflater将xml转为java代码
        getMenuInflater().inflate(R.menu.actionbar_deleterall, menu);

        return super.onCreateOptionsMenu(menu);
    }

    // 五、菜单项被选中后的动作
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The delete item only opens a confirmation dialog, the home button closes the screen, and
        // any other id goes to the superclass; both handled cases return true.
        switch (item.getItemId()) {
            case R.id.deleteitem:
                showMyDialogAll();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
