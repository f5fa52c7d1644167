/*
 * Shows a course's live-lesson catalog as a vertical list of section headers and lesson rows, and
 * opens playback when a playable lesson is tapped. onCreate reads the course id, image URL, title
 * and a LiveCourseBean from the arguments and starts the section request at once, before any view
 * exists. onCreateView binds the RecyclerView and builds the adapter over the shared list field.
 * The response appends rows to that same list and notifies the adapter, and the click listener
 * reads rows from it by position. The pending request is disposed in onDestroy.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.adapter.LiveCatalogAdapter;
import com.ixneren.dxkt.modules.coursecenter.adapter.LiveCatalogSectionBean;
import com.ixneren.dxkt.modules.coursecenter.domain.LiveCourseBean;
import com.ixneren.dxkt.modules.coursecenter.domain.LiveSectionBean;
import com.example.doxue.R;

import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LiveCatalogFragment extends BaseFragment {
    public static final String TAG = LiveCatalogFragment.class.getSimpleName();
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private View view;
    private String id;
    private String title;
    private String imageurl;
    private LiveSectionBean liveSectionBean;
    /**
     * Backing rows shared with the adapter, headers and lessons in display order; click positions
     * index straight into it, so it must stay in step with what the adapter shows.
     */
    private ArrayList<LiveCatalogSectionBean> list = new ArrayList<>();
    private LiveCatalogAdapter liveCatalogAdapter;
    private LiveCourseBean liveCourseBean;
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be set here, since the id is needed by the request started below and
        // by every playback Intent.
        Bundle arguments = getArguments();
        id = arguments.getString("id");
        imageurl = arguments.getString("imageurl");
        title = arguments.getString("title");
        liveCourseBean = (LiveCourseBean) arguments.getSerializable("liveCourseBean");
        // The request starts here, so its result arrives later on the main thread and writes into
        // list and liveCatalogAdapter.
        getCatalogData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fragment_live_more_back_play, container, false);
        ButterKnife.bind(this, view);
        initview();
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initview() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(manager);
        liveCatalogAdapter = new LiveCatalogAdapter(R.layout.item_live_catalog_child, R.layout.item_live_catalog_head, list, getActivity());
        recycleview.setAdapter(liveCatalogAdapter);
        // Both the constructor and setNewData get the same list field that the response handler
        // later fills.
        liveCatalogAdapter.setNewData(list);
        liveCatalogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows and lessons with an empty playback URL are ignored. For a playable
                // lesson, its URL goes as "number" along with its broadcast time and title, plus
                // the course id and image URL.
                if (!list.get(position).isHeader && !TextUtils.isEmpty(list.get(position).t.getLive_playback_url())) {

                    Intent i = new Intent(getActivity(), LivePlayBackActivity.class);
                    i.putExtra("number", list.get(position).t.getLive_playback_url());
                    i.putExtra("time", list.get(position).t.getBroadcast_time());
                    i.putExtra("title", list.get(position).t.getVideo_title());
                    i.putExtra("id", id);
                    i.putExtra("url", imageurl);
                    startActivity(i);
                }
            }
        });
    }

    private void getCatalogData() {
        // The stored user's uid is sent with the course id to fetch the sections.
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        disposable = RetrofitSingleton.getInstance()
                .getsApiService()
                .getLiveSections(id, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveSectionBean -> {
                    this.liveSectionBean = liveSectionBean;
                    // A flag of 1 marks success; any other flag shows the server message as a
                    // toast and adds no rows.
                    if (liveSectionBean.getFlag() == 1) {
                        if (liveSectionBean.getData().getDir() == null || liveSectionBean.getData().getDir().size() == 0) {
                            //只有一条播放记录
                            if (!TextUtils.isEmpty(liveCourseBean.getData().getVideo().getLive_playback_url())) {
                                LiveSectionBean.DataBean.DirBean.JielistBean jielistBean = new LiveSectionBean.DataBean.DirBean.JielistBean();
                                jielistBean.setVideo_title(liveCourseBean.getData().getVideo().getVideo_title());
                                jielistBean.setVideo_id(liveCourseBean.getData().getVideo().getId());
                                jielistBean.setId(liveCourseBean.getData().getVideo().getId());
                                jielistBean.setLive_playback_url(liveCourseBean.getData().getVideo().getLive_playback_url());
                                jielistBean.setBroadcast_time(liveCourseBean.getData().getVideo().getBroadcast_time());
                                jielistBean.setBroadcast_endtime(liveCourseBean.getData().getVideo().getBroadcast_endtime());
                                list.add(new LiveCatalogSectionBean(jielistBean));
                                liveCatalogAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //有多条播放记录

                            for (int i = 0; i < liveSectionBean.getData().getDir().size(); i++) {
                                // Each directory entry adds a header row titled with its video
                                // title, followed by its lessons.
                                list.add(new LiveCatalogSectionBean(true, liveSectionBean.getData().getDir().get(i).getVideo_title()));
                                for (int j = 0; j < liveSectionBean.getData().getDir().get(i).getJielist().size(); j++) {
                                    LiveSectionBean.DataBean.DirBean.JielistBean jielistBean = liveSectionBean.getData().getDir().get(i).getJielist().get(j);
                                    String video_title = jielistBean.getVideo_title();
                                    // Lessons are numbered from 1 within each directory, and the
                                    // title is rewritten on the response bean itself, so the
                                    // stored liveSectionBean also holds the numbered titles. For
                                    // example, lessons "A" and "B" become "1" plus the separator
                                    // plus "A", and "2" plus the separator plus "B".
                                    jielistBean.setVideo_title((j + 1) + "\uFF0E" + video_title);
                                    list.add(new LiveCatalogSectionBean(jielistBean));
                                }
                            }
                            // One notify runs after all headers and lessons are appended.
                            liveCatalogAdapter.notifyDataSetChanged();
                        }

                    } else {
                        ToastUtil.showShort(liveSectionBean.getMsg());
                    }
                }, throwable -> Log.e(TAG, "getLiveSections failed", throwable));
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            // Disposing stops a late response from touching the list and adapter after the
            // fragment is destroyed.
            disposable.dispose();
        }
        super.onDestroy();
    }
}
