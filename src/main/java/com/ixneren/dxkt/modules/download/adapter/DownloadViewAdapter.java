/*
 * ListView adapter that shows each DownloadInfo as a DownloadView row, and reuses a recycled row
 * only when it still describes the same download in the same status. The list passed to the
 * constructor is used directly, so additions made here or elsewhere appear on the next redraw once
 * the caller notifies the adapter. Each row view is tagged with its video id, and a weak map
 * records the status each row was built with. getView compares both of these to choose between
 * updating the progress and building a new row.
 */
package com.ixneren.dxkt.modules.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.ixneren.dxkt.modules.download.ui.DownloadView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DownloadViewAdapter extends BaseAdapter
{

    private Context                    context;
    
    private LayoutInflater             inflater         = null;
    
    private List<DownloadInfo> downloadInfos;
    
    /**
     * Status each row view was built with, stored as a string. The weak keys let discarded row
     * views be collected without being removed here.
     */
    private final Map<View, String> rowStatus = new WeakHashMap<View, String>();
    
    /**
     * 构造方法
     */
    public DownloadViewAdapter(Context context, List<DownloadInfo> downloadInfos)
    {
        super();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.downloadInfos = downloadInfos;
    }
    
    /**
     * 直接添加数据
     * 
     * @param downloadInfo
     */
    public void addDownloadInfo(DownloadInfo downloadInfo)
    {
        // Appends to the shared list without notifying the adapter, so the caller must call
        // notifyDataSetChanged for the row to appear.
        downloadInfos.add(downloadInfo);
    }
    
    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return downloadInfos.size();
    }
    
    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        return downloadInfos.get(position);
    }
    
    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }
    
    /**
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // 得到当前的下载实体
        DownloadInfo downloadInfo = downloadInfos.get(position);
        
        // A new row is built from every field of the download, and its video id and status are
        // recorded for later reuse checks.
        if (convertView == null)
        {
            convertView = new DownloadView(context, downloadInfo.getIsfree(), downloadInfo.getTitle(), downloadInfo.getStatusInfo(),
                downloadInfo.getProgressText(), downloadInfo.getProgress(),downloadInfo.getVideo_title());
            convertView.setTag(downloadInfo.getVideoId());
            rowStatus.put(convertView, String.valueOf(downloadInfo.getStatusInfo()));
        }
        else if (convertView instanceof DownloadView)
        {
            // String.valueOf is applied to the id, the tag and the status, so null values compare
            // as the text "null" instead of throwing.
            DownloadView downloadView = (DownloadView)convertView;
            
            // 判断当前view中的文本信息和当前downloadinfo中的文本信息是否一致
            if (downloadView.getTitle().equals(downloadInfo.getTitle())
                && String.valueOf(downloadInfo.getVideoId()).equals(String.valueOf(downloadView.getTag()))
                && String.valueOf(downloadInfo.getStatusInfo()).equals(rowStatus.get(downloadView)))
            {
                // 进度信息更新
                downloadView.getTitle();
                // A recycled view is matched by title, video id and status. Progress values are
                // refreshed, while status text, free flag and video title stay as they were built.
                downloadView.setProgress(downloadInfo.getProgress());
                downloadView.setProgressText(downloadInfo.getProgressText());
            }
            else
            {
                // 信息不一致，重新创建view
                convertView = new DownloadView(context, downloadInfo.getIsfree(), downloadInfo.getTitle(), downloadInfo.getStatusInfo(),
                    downloadInfo.getProgressText(), downloadInfo.getProgress(),downloadInfo.getVideo_title());
                // On a mismatch the recycled view is discarded and a fresh one is built and
                // tagged.
                convertView.setTag(downloadInfo.getVideoId());
                rowStatus.put(convertView, String.valueOf(downloadInfo.getStatusInfo()));
            }
        }
        // A recycled view that is not a DownloadView is returned as it is, without being filled
        // with this position's data.
        return convertView;
    }
    
}
