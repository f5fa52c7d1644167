/*
 * ListView adapter for active downloads, each a DownloaderWrapper, built on the view holder
 * pattern. A row is inflated once, its child views are cached in a ViewHolder stored as the row's
 * tag, and recycled rows reuse that holder. Every bind sets all the row's fields from the wrapper,
 * so a recycled row keeps no text or icon from a previous item. Status 100 shows a waiting label,
 * 300 shows a paused label, and any other status shows the progress as a percentage.
 */
package com.ixneren.dxkt.modules.download.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneren.dxkt.common.utils.download.DownloaderWrapper;
import com.example.doxue.R;

import java.util.List;

public class DownloadingAdapter extends BaseAdapter {

	private Context context;
	private List<DownloaderWrapper> downloadInfos;
	
	public DownloadingAdapter(Context context, List<DownloaderWrapper> downloadInfos) {
		super();
		this.context = context;
		this.downloadInfos = downloadInfos;
	}

	@Override
	public int getCount() {
		return downloadInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return downloadInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloaderWrapper downloadInfo = downloadInfos.get(position);
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.version_downloadingitem, null);
			holder.child_videoTitle = (TextView)convertView.findViewById(R.id.child_videoTitle);
			holder.loadingButton = (ImageButton)convertView.findViewById(R.id.loadingButton);
			holder.loadingNumberProgressBar = (ProgressBar)convertView.findViewById(R.id.loadingNumberProgressBar);
			holder.loadingNumberProgressTextView = (TextView)convertView.findViewById(R.id.loadingNumberProgressTextView);
			holder.loadingProgressTextTextView = (TextView)convertView.findViewById(R.id.loadingProgressTextTextView);
			convertView.setTag(holder);
		}else{
			// Every recycled view is assumed to come from this adapter, since its tag is cast
			// straight to ViewHolder.
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The codes follow getStatusStr: 100 means waiting and 300 means paused. A status of 200,
		// 400 or any other value falls through to the in-progress branch.
		if(downloadInfo.getStatus()==100) {
			holder.loadingNumberProgressTextView.setText("等待");
			holder.loadingButton.setImageResource(R.drawable.icon_download);
			holder.child_videoTitle.setText(downloadInfo.getDownloadInfo().getVideo_title());
			holder.loadingProgressTextTextView.setText(downloadInfo.getDownloadProgressText(context));
			holder.loadingNumberProgressBar.setProgress((int) downloadInfo.getDownloadProgressBarValue());
		} else if (downloadInfo.getStatus()==300) {
			holder.loadingNumberProgressTextView.setText("已暂停");
			holder.loadingButton.setImageResource(R.drawable.icon_downloadpause);
			holder.child_videoTitle.setText(downloadInfo.getDownloadInfo().getVideo_title());
			holder.loadingProgressTextTextView.setText(downloadInfo.getDownloadProgressText(context));
			holder.loadingNumberProgressBar.setProgress((int) downloadInfo.getDownloadProgressBarValue());
		}else{
			holder.loadingButton.setImageResource(R.drawable.icon_downloading);
			// The int cast truncates the bar value, so 57.9 is shown as 57%.
			holder.loadingNumberProgressTextView.setText((int) downloadInfo.getDownloadProgressBarValue()+"%");
			holder.child_videoTitle.setText(downloadInfo.getDownloadInfo().getVideo_title());
			holder.loadingProgressTextTextView.setText(downloadInfo.getDownloadProgressText(context));
			holder.loadingNumberProgressBar.setProgress((int) downloadInfo.getDownloadProgressBarValue());
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so that getView does not call findViewById on every bind.
	 */
	public class ViewHolder {
		TextView child_videoTitle;
		ImageButton loadingButton;
		ProgressBar loadingNumberProgressBar;
		TextView loadingNumberProgressTextView;
		TextView loadingProgressTextTextView;

	}
	 /**
	  * Maps the status codes 100, 200, 300 and 400 to waiting, downloading, paused and finished
	  * labels. Any other code gives null.
	  */
	 private String getStatusStr(int status) {
			String statusStr = null;
			switch (status) {
			case 100:
				statusStr = "等待中";
				break;
			case 200:
				statusStr = "下载中";
				break;
			case 300:
				statusStr = "已暂停";
				break;
			case 400:
				statusStr = "已完成";
				break;
			default:
				break;
			}
			return statusStr;
		}

}
