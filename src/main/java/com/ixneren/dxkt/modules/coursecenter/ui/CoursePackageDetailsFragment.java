/*
 * Lists the courses of a course package and opens the matching detail screen when one is tapped.
 * The package bean arrives in the fragment arguments. onCreateView reads it back and copies its
 * videos into the list shared by the adapter and the click handler, then initView wires the
 * adapter and that handler. Each tap also records an analytics event naming the course title and
 * price. initData is a separate path that replaces the adapter data from a network request keyed
 * by aid and the user id.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.adapter.CoursePackageDetailsAdapter;
import com.ixneren.dxkt.modules.coursecenter.domain.CoursePackageDetailsBean;
import com.example.doxue.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePackageDetailsFragment extends BaseFragment {

    public static final String TAG = CoursePackageDetailsFragment.class.getSimpleName();

    private View view;
    private CoursePackageDetailsAdapter coursePackageDetailsAdapter;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private String aid;
    /**
     * Copy of the package videos. The click handler indexes it by adapter position, so it must
     * hold the same items in the same order as the adapter data.
     */
    private ArrayList<CoursePackageDetailsBean.DataBean.VideosBean> list;
    private CoursePackageDetailsBean coursePackageDetailsBean;

    public CoursePackageDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The bean also goes into the arguments, from which a fragment that the system recreates with
     * the empty constructor takes it back.
     */
    public CoursePackageDetailsFragment(CoursePackageDetailsBean coursePackageDetailsBean) {
        this.coursePackageDetailsBean = coursePackageDetailsBean;
        Bundle bundle = new Bundle();
        bundle.putSerializable("coursePackageDetailsBean", coursePackageDetailsBean);
        setArguments(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_course_package_details, container, false);
        ButterKnife.bind(this, view);
        // Arguments must be set, because the empty constructor alone leaves getArguments() null. A
        // null bean leaves the list empty, while a bean whose data or videos are null throws on
        // the next line.
        coursePackageDetailsBean = (CoursePackageDetailsBean) getArguments().getSerializable("coursePackageDetailsBean");
        list = new ArrayList<>();
        if (coursePackageDetailsBean != null) {
            list.addAll(coursePackageDetailsBean.getData().getVideos());
        }
        initView();
        return view;
    }

    @Override
    protected void lazyLoad() {
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
        // The adapter starts on the copied list, and setNewData below then hands it the bean's own
        // video list. Both lists hold the same items in the same order.
        coursePackageDetailsAdapter = new CoursePackageDetailsAdapter(R.layout.item_course_package_details, list);
        recycleview.setAdapter(coursePackageDetailsAdapter);
        if (coursePackageDetailsBean != null) {
            coursePackageDetailsAdapter.setNewData(coursePackageDetailsBean.getData().getVideos());
        }

        coursePackageDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // kctype picks the detail mode, and every case opens the same video detail
                // activity: "1" sends type 1, "2" sends type 5 and "3" sends type 3. Any other
                // value opens nothing but still logs the event below.
                String kctype = list.get(position).getKctype();
                if ("1".equals(kctype)) {
                    Intent intent = new Intent(getActivity(), CourseVideoCourseDetailActivity.class);
                    intent.putExtra("vid", list.get(position).getId());
                    intent.putExtra("type", 1);
                    getActivity().startActivity(intent);
                } else if ("2".equals(kctype)) {
                    Intent courseInfo = new Intent(getActivity(),
                            CourseVideoCourseDetailActivity.class);
                    courseInfo.putExtra("vid", list.get(position).getId());
                    courseInfo.putExtra("type", 5);
                    startActivity(courseInfo);
                } else if ("3".equals(kctype)) {
                    Intent intent = new Intent(getActivity(), CourseVideoCourseDetailActivity.class);
                    intent.putExtra("vid", list.get(position).getId());
                    intent.putExtra("type", 3);
                    getActivity().startActivity(intent);
                }
                // The event label joins the title, a yuan sign and the price, so title "Math" with
                // price 99 gives "Math¥99". The same label goes to both analytics calls.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("套餐", list.get(position).getVideo_title() + "¥" + list.get(position).getT_price());
                MobclickAgent.onEvent(getActivity(), "album_detail_click_course", map);
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("套餐", list.get(position).getVideo_title() + "¥" + list.get(position).getT_price());
                    SensorsDataAPI.sharedInstance(getActivity()).track("album_detail_click_course", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initData() {
        // The request runs on the io scheduler, and the result is applied on the main thread
        // because setNewData updates views.
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        RetrofitSingleton.getInstance().getsApiService().getCoursePackageDetailsData("" + aid, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CoursePackageDetailsBean>() {
                    @Override
                    public void accept(CoursePackageDetailsBean coursePackageDetailsBean) throws Exception {
                        coursePackageDetailsAdapter.setNewData(coursePackageDetailsBean.getData().getVideos());
                    }
                });
    }


}
