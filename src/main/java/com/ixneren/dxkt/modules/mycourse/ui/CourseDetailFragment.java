/*
 * Shows a course's chapters and sections in a list whose groups stay expanded, loads them from the
 * server (falling back to a cached copy when offline), and turns a tapped section into playback, a
 * one-section purchase offer or a whole-course purchase offer. getCourseDetailData fetches the
 * JSON, and processSectionBean rebuilds the static chapterList and the bought and unbought lists,
 * then pushes them to the host activity through CallBackValues and to RxBus subscribers. The host
 * activity must implement both CallBackValues and OnFragmentInteractionListener, because onCreate
 * and onAttach cast it. Selection state lives in public static fields shared by every instance,
 * and download broadcasts refresh the adapter through a Handler.
 */
package com.ixneren.dxkt.modules.mycourse.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.common.utils.download.DataSet;
import com.ixneren.dxkt.common.utils.download.DownloadController;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.modules.coursecenter.adapter.CourseDetailExpandableListAdapter;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseDetailDataBean;
import com.ixneren.dxkt.modules.coursecenter.domain.PlayVideoBean;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.SectionPlayerActivity;
import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.ixneren.dxkt.modules.login.domain.LoginStateEvent;
import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.ixneren.dxkt.modules.mycourse.domain.EventBusPopBuy;
import com.ixneren.dxkt.modules.mycourse.domain.EventBusSendGroupsChilds;
import com.ixneren.dxkt.modules.mycourse.domain.EventRefreshBuyCourse;
import com.ixneren.dxkt.modules.mycourse.domain.EventSendInfoToDetailHead;
import com.ixneren.dxkt.modules.mycourse.domain.VideoPlayingCompleteEvent;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mbachina.version.bean.SectionBean;
import com.mbachina.version.bean.SectionBean.DataBean.DirBean;
import com.mbachina.version.bean.SectionBean.DataBean.DirBean.JielistBean;
import com.mbachina.version.bean.SelectCourseBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnChildClickListener so initView can register the fragment itself on the list; the
 * same ExpandableListView drives selection, playback and purchase.
 */
public class CourseDetailFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {
    public static final String TAG = CourseDetailFragment.class.getSimpleName();
    public static final String SECTION_PRICE = "¥1";//一节的价格，与"1元购买本节"一致
    public Bundle data;
    public ExpandableListView elv;
    /**
     * Static chapter list shared across instances; processSectionBean clears and refills this same
     * object, and the adapter is given it both at construction in initData and through setData.
     */
    public static ArrayList<SectionBean.DataBean.DirBean> chapterList = new ArrayList<>();
    public CourseDetailExpandableListAdapter viewAdapter;
    /**
     * Sections with isBuy equal to 1, rebuilt by processSectionBean; onChildClick uses its size
     * (0, exactly 1, or more) to choose between free play, a one-section offer and the popBuy
     * event.
     */
    public static List<SectionBean.DataBean.DirBean.JielistBean> hasbuychilds = new ArrayList<>();

    /**
     * Together with groupPosition this indexes chapterList; it is set by a tap in onChildClick or,
     * after a reload, to the first unbought or expired section.
     */
    public static int childPosition = 0;//用来记录选中的小节在第几章第几节
    public static int groupPosition = 0;
    /**
     * Count of all sections across all chapters, reset to 0 and recounted on each
     * processSectionBean.
     */
    public static int childsAmount = 0;//小节总数
    private SectionBean sectionBean;
    private CourseDetailDataBean courseDetailDataBean;
    private View contentView;
    private OnFragmentInteractionListener mListener;
    public String vid;
    private String download;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so the two calls must stay
     * paired.
     */
    private DownloadReceiver receiver;
    /**
     * Read once in onCreate with an empty-string default; itemDownload blocks a download only when
     * this equals "2" and the network type is not 1.
     */
    private String wifi_download_yes;//wifi条件下允许下载
    private ArrayList<String> choiceList;
    public CallBackValues callBackValues;
    private int free_count = 1;
    private String free_text_paly = "";
    private String free_videoTitle = "";
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Subscription for VideoPlayingCompleteEvent, disposed in onDestroy.
     */
    private Disposable subscribe;
    /**
     * Subscription for LoginStateEvent, disposed in onDestroy.
     */
    private Disposable subscribelogin;
    /**
     * Holds the current section request so a new getCourseDetailData call can dispose the previous
     * one before starting.
     */
    private Disposable sectionsDisposable;
    /**
     * Static list of ids of bought, unexpired sections, appended to by the full-purchase dialog
     * and used to drop those sections from MultiCourseBuyActivity.selectedJieIds.
     */
    public static List<String> childids = new ArrayList<>();
    @BindView(R.id.img_share)
    ImageView imgShare;

    /**
     * Returns the section at groupPosition and childPosition, or null when either index is out of
     * range or a list is missing; the exception is logged rather than thrown.
     */
    public static SectionBean.DataBean.DirBean.JielistBean getSelectedSection(){
        SectionBean.DataBean.DirBean.JielistBean section = null;
        try{
            SectionBean.DataBean.DirBean chapter = chapterList.get(groupPosition);
            section = chapter.getJielist().get(childPosition);
        }catch(Exception e){
            Log.d(TAG, "[getSelectedSection] " + e.getLocalizedMessage());
        }

        return section;
    }




    /**
     * Stores the chosen video ids and queues a download for each in list order; a null list is
     * stored but queues nothing.
     */
    public void setChoice(ArrayList<String> choiceList) {
        this.choiceList = choiceList;
        if (choiceList != null) {
            for (int i = 0; i < choiceList.size(); i++) {
                String string = choiceList.get(i);
                itemDownload(string);
            }
        }
    }


    /**
     * Scans every section of every chapter for video ids equal to vid_jie and inserts a
     * DownloadInfo for each match. If DataSet already holds that id, a toast is shown and the
     * whole scan returns at once.
     */
    private void itemDownload(String vid_jie) {
        String login_uid = SharedPreferenceUtil.getInstance().getUser().getUidString();//用户id
        // Network type 1 always allows the download; any other type is allowed unless the stored
        // preference is "2".
        int networkType = Constants.getNetworkType(getActivity());//1:wifi
        if (networkType == 1 || !wifi_download_yes.equals("2")) {
            //如果可以在4g下下载 可以直接插入数据库数据，做重复性校验
            SectionBean.DataBean.DirBean.JielistBean bean = new SectionBean.DataBean.DirBean.JielistBean();
            for (int i = 0; i < chapterList.size(); i++) {
                //1.章
                for (int x = 0; x < chapterList.get(i).getJielist().size(); x++) {
                    SectionBean.DataBean.DirBean.JielistBean section = chapterList.get(i).getJielist().get(x);
                        if (section.getVideo_id().equals(vid_jie)) {
                            if (DataSet.hasDownloadInfo(section.getVideo_id())) {
                                ToastUtil.showShort("文件已存在或正在下载");
                                return;
                            }
                            DownloadInfo down = getDownloadInfo(i, x);
                            DownloadController.insertDownloadInfo(down);

                        }
                    }
            }
        } else {
            Toast.makeText(getActivity(), "非wifi状态下不能下载，请先设置", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a DownloadInfo for one section from course-level fields of courseDetailDataBean and
     * from the chapter and section at the given zero-based indices in chapterList, both of which
     * must be in range.
     */
    private DownloadInfo getDownloadInfo(int chaptePosition, int sectionPosition) {
        //从数据信息中获取下载信息
        int isfree = courseDetailDataBean.getData().getVideo().getIsfree();
        int jie_buy_count = courseDetailDataBean.getData().getVideo().getJie_buy_count();

        String imageurl = courseDetailDataBean.getData().getVideo().getImgurl();//课程图片
        String course_title = courseDetailDataBean.getData().getVideo().getVideo_title();//课程标题
        String course_duration = courseDetailDataBean.getData().getVideo().getDuration();//课程时长
        String course_expire_time = courseDetailDataBean.getData().getVideo().getExpire_time();//课程过期时间

        //2.章 ---------------------------------------------------------------------------------------------------------------
        SectionBean.DataBean.DirBean dirBean = chapterList.get(chaptePosition);
        String group_video_title = dirBean.getVideo_title();//zhang标题
        String zhangid = dirBean.getId();//zhang   id
        String order = dirBean.getOrder();//Order
        Map<String, String> group = new HashMap<>();
        group.put("group", group_video_title);
        group.put("zhangid", zhangid);
        group.put("order", order);
        //3.节------------------------------------------------------------------------------------------------------------------
        List<SectionBean.DataBean.DirBean.JielistBean> jielist = dirBean.getJielist();//某一章下的所有jiedata
        List<String> child = new ArrayList<>();
        SectionBean.DataBean.DirBean.JielistBean jielistBean = jielist.get(sectionPosition);
        String video_title = jielistBean.getVideo_title();//jie  标题
        String video_id = jielistBean.getVideo_id();//jie video_id
        String duration = jielistBean.getDuration().trim();//jie  时长
        String allow_download = jielistBean.getAllow_download();//jie 是否允许下载
        String xuhao = "" + jielistBean.getIsStudy();
        String order_num = jielistBean.getOrder();//节排序
        String jieid = jielistBean.getId();
        String has_inclass_exercises = "" + jielistBean.getIsStudy();
        String topic = jielistBean.getTopic();

        // Encodes the position as chapter*100+section using one-based numbers: chapter index 1 and
        // section index 2 give 2*100+3 = 203, and jie_num becomes "2.3".
        String timesid = "" + ((chaptePosition + 1) * 100 + (sectionPosition + 1));
        String jie_num = (chaptePosition + 1) + "." + (sectionPosition + 1);
        // The display title prefixes the one-based number, e.g. "2.3 " followed by the section
        // title.
        String numbered_title = jie_num + " " + video_title;
        // vid here is the fragment's course id from the arguments, while video_id is the section's
        // own video; the literal trailing values are passed as-is by this method.
        DownloadInfo info = new DownloadInfo(jie_num, timesid, has_inclass_exercises, zhangid, jieid, imageurl, course_title, video_id, video_title, numbered_title, -1, vid, course_duration, duration, 100, 0, "0", 0);

        return info;
    }


    /**
     * Handles a section tap and always returns true, so the list treats the click as consumed.
     * Users with uid 0 or less are sent to LoginActivity. Otherwise, for a valid group, the tapped
     * indices become the shared selection and are reported to the host through Sendmessage2 before
     * the purchase rules decide what happens.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


        if (SharedPreferenceUtil.getInstance().getUser().getUid() <= 0) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);


        } else {

            // Only the group index is checked against chapterList here.
            if (groupPosition < chapterList.size()) {
                CourseDetailFragment.groupPosition = groupPosition;
                CourseDetailFragment.childPosition = childPosition;
                callBackValues.Sendmessage2(childPosition, groupPosition);

                SectionBean.DataBean.DirBean.JielistBean jielistBean;//选中小节

                //获取选中的小节
                SectionBean.DataBean.DirBean dirBean = chapterList.get(groupPosition);
                //获取选中小节的内容
                jielistBean = dirBean.getJielist().get(childPosition);
                // Uses the section's own order field rather than childPosition, with no separator
                // before the title: group 0, order "4" and title "Intro" give "1.4Intro".
                String title = (groupPosition + 1) + "." + jielistBean.getOrder() + jielistBean.getVideo_title();
                int isBuy = jielistBean.getIsBuy();
                final String video_id = jielistBean.getVideo_id();//jie  vid
                final String jId = jielistBean.getId();//jie  id
                String zid = dirBean.getId();//zhang  id
                String duration = jielistBean.getDuration();//jie  时长
                // One-based position label sent to the detail header, e.g. group 0 and child 2
                // give "1.3".
                String group_child = (groupPosition + 1) + "." + (childPosition + 1);
                int isbuy = CourseVideoCourseDetailActivity.isbuy;//获取课程购买状态，购买过后，本页面不能再弹出购买按钮，

                // Course-level flag read statically from CourseVideoCourseDetailActivity; a
                // non-zero value means sections can be bought one at a time and selects the first
                // branch below.
                int canbuysection = CourseVideoCourseDetailActivity.can_buy_section;
                // The resume position comes from the study record only when isStudy is 1 and
                // video_to is non-empty, and otherwise it is "0"; it is later passed through
                // Long.parseLong, so it must be numeric.
                String video_to;
                //获取上次观看jie的秒数
                if (jielistBean.getIsStudy() == 1) {
                    if (!TextUtils.isEmpty(jielistBean.getStudy().getVideo_to())) {
                        video_to = jielistBean.getStudy().getVideo_to();
                    } else {
                        video_to = "0";
                    }
                } else {
                    video_to = "0";
                }
                if (canbuysection != 0) {//允许分节购买
                    // An empty uid string plays with the zero-buy check enabled and the stored
                    // resume point.
                    if (TextUtils.isEmpty(SharedPreferenceUtil.getInstance().getUser().getUidString())) {//游客可以播放vid
                        toPlayVideo(false, vid, video_id, title, childPosition, groupPosition, jId, zid, Long.parseLong(video_to), true);
                        sendMesToDetail(group_child, title, duration, isBuy, "10", video_id);
                    } else {//登录了
                        // Bought and not expired: highlight the row, resume from video_to, and
                        // skip the zero-buy check.
                        if (jielistBean.getIsBuy() == 1 && !jielistBean.isExpire()) {//已经购买了该小节
                            viewAdapter.setSelectChildGroup(groupPosition, childPosition);
                            toPlayVideo(false, vid, video_id, title, childPosition, groupPosition, jId, zid, Long.parseLong(video_to), false);
                            sendMesToDetail(group_child, title, duration, isBuy, "10", video_id);
                        } else if (hasbuychilds.size() == 0 && !jielistBean.isExpire()) {//未购买过任何小节

                            viewAdapter.setSelectChildGroup(groupPosition, childPosition);
                            toPlayVideo(false, vid, video_id, title, childPosition, groupPosition, jId, zid, 0, true);
                        } else if (hasbuychilds.size() == 1 && !jielistBean.isExpire()) {//已购买过一个课程小节
                            new AlertDialog.Builder(getContext())
                                    .setTitle("1元购买本节")
                                    .setMessage("只要1元就可以观看本节视频，要继续吗？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Re-reads the selection from the static fields when
                                            // the button is pressed, so it uses whichever section
                                            // is selected at that moment rather than the locals
                                            // captured at tap time.
                                            SectionBean.DataBean.DirBean dirBean = chapterList.get(CourseDetailFragment.groupPosition);
                                            SectionBean.DataBean.DirBean.JielistBean jielistBean = dirBean.getJielist().get(CourseDetailFragment.childPosition);


                                            SelectCourseBean selectCourseBean = new SelectCourseBean();
                                            // The label uses the chapter and section order fields,
                                            // unlike the position-based group_child.
                                            selectCourseBean.setGroup_child(dirBean.getOrder() + "." + jielistBean.getOrder());
                                            selectCourseBean.setChildName(jielistBean.getVideo_title());
                                            selectCourseBean.setChildDuration(jielistBean.getDuration());
                                            selectCourseBean.setIsBuy(jielistBean.getIsBuy());
                                            selectCourseBean.setChildId(jielistBean.getId());
                                            selectCourseBean.setGroup_order(CourseDetailFragment.groupPosition);
                                            selectCourseBean.setChild_order(CourseDetailFragment.childPosition);

                                            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                                            intent.putExtra("onebuy", "yes");
                                            intent.putExtra("price", SECTION_PRICE);
                                            // Appends to the static list on
                                            // MultiCourseBuyActivity, so entries added earlier
                                            // remain in it.
                                            MultiCourseBuyActivity.selectedJieIds.add(selectCourseBean);

                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .create()
                                    .show();
                        } else {
                            // Every other logged-in case posts a popBuy event on the default
                            // EventBus instead of playing.
                            EventBus.getDefault().post(new EventBusPopBuy("popBuy"));

                        }

                        // Runs after whichever logged-in branch was taken, so the header is
                        // updated even when a dialog or popBuy was shown instead of playback.
                        sendMesToDetail(group_child, title, duration, isBuy, "10", video_id);


                    }
                } else {
                    // Whole-course mode: a bought course (isbuy 1) plays the section from its
                    // resume point, and otherwise a dialog offers to buy everything.
                    if (isbuy == 1) {
                        viewAdapter.setSelectChildGroup(groupPosition, childPosition);
                        toPlayVideo(false, vid, video_id, title, childPosition, groupPosition, jId, zid, Long.parseLong(video_to), false);
                        sendMesToDetail(group_child, title, duration, isBuy, "10", video_id);
                    } else {
                        new AlertDialog.Builder(
                                getContext())
                                .setTitle("全部购买")
                                .setMessage("是否要全部购买")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                        // Adds one SelectCourseBean per section in every chapter
                                        // and records the ids of bought, unexpired sections in
                                        // childids.
                                        for (int i = 0; i < chapterList.size(); i++) {
                                            SectionBean.DataBean.DirBean dirBean1 = chapterList.get(i);
                                            for (int y = 0; y < dirBean1.getJielist().size(); y++) {
                                                SectionBean.DataBean.DirBean.JielistBean jielistBean = dirBean1.getJielist().get(y);
                                                SelectCourseBean selectCourseBean = new SelectCourseBean();
                                                selectCourseBean.setGroup_child(dirBean1.getOrder() + "." + jielistBean.getOrder());
                                                selectCourseBean.setChildName(jielistBean.getVideo_title());
                                                selectCourseBean.setChildDuration(jielistBean.getDuration());
                                                selectCourseBean.setIsBuy(jielistBean.getIsBuy());
                                                selectCourseBean.setChildId(jielistBean.getId());

                                                if (jielistBean.getIsBuy() == 1 && !jielistBean.isExpire()) {
                                                    childids.add(jielistBean.getId());
                                                }

                                                selectCourseBean.setChildId(jielistBean.getId());
                                                MultiCourseBuyActivity.selectedJieIds.add(selectCourseBean);
                                            }
                                        }
                                        //去掉已购买的小节
                                        for (int i = 0; i < MultiCourseBuyActivity.selectedJieIds.size(); i++) {
                                            for (String item : childids) {

                                                // Removes each entry whose child id is in childids;
                                                // i-- makes the outer loop re-examine the index the
                                                // next entry shifted into. Example: with entries A,
                                                // B, C and B bought, B is removed at i=1, i drops to
                                                // 0, the loop increments to 1 and checks C.
                                                if (MultiCourseBuyActivity.selectedJieIds.get(i).getChildId().equals(item)) {
                                                    MultiCourseBuyActivity.selectedJieIds.remove(i);
                                                    i--;
                                                    break;
                                                }
                                            }
                                        }
                                        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                                        // The price is read from the host activity's tv_unit_price
                                        // view, so that view must exist in the activity layout.
                                        intent.putExtra("price", ((TextView) getActivity().findViewById(R.id.tv_unit_price)).getText().toString());
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();

                    }
                }


            }
        }


        return true;
    }

    /**
     * Wraps the section label, title, duration, purchase flag, watch state and video id in an
     * EventSendInfoToDetailHead and posts it on the default EventBus; every caller in this class
     * passes "10" as the watch state.
     */
    public void sendMesToDetail(String group_child, String tiltle, String during, int isbuy, String watchState, String vid) {
        EventSendInfoToDetailHead event = new EventSendInfoToDetailHead(group_child, tiltle, during, isbuy, watchState, vid);


        EventBus.getDefault().post(event);
    }


    /**
     * Nothing is deferred here; loading starts from onCreate instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Implemented by the host activity, which is cast in onCreate. SendMessage receives the
     * refreshed chapter list (processSectionBean passes null for the child lists), and
     * Sendmessage2 receives the tapped child and group indices.
     */
    public interface CallBackValues {
        public void SendMessage(List<SectionBean.DataBean.DirBean> chapterLists, List<List<SectionBean.DataBean.DirBean.JielistBean>> childLists);

        public void Sendmessage2(int child, int group);
    }

    /**
     * Replaces all derived state from a parsed SectionBean: it refills chapterList, hasbuychilds
     * and hasnotbuychilds, recounts childsAmount, refreshes and expands every group if the adapter
     * exists, then notifies the host and RxBus. When data arrives before onCreateView, initData
     * later builds the adapter on the already filled static list.
     */
    private void processSectionBean(SectionBean sectionBeanParam) {
        this.sectionBean = sectionBeanParam;
        chapterList.clear();
        hasbuychilds.clear();
        hasnotbuychilds.clear();

        childsAmount = 0;

        chapterList.addAll(sectionBeanParam.getData().getDir());
        if (viewAdapter != null) {
            viewAdapter.setData(chapterList);
            viewAdapter.notifyDataSetChanged();
            for (int i = 0; i < chapterList.size(); i++) {
                elv.expandGroup(i);
            }
        }
        for (int i = 0; i < chapterList.size(); i++) {//加入购买的列表
            DirBean dirBean = chapterList.get(i);
            for (int y = 0; y < dirBean.getJielist().size(); y++) {
                JielistBean jielistBean = dirBean.getJielist().get(y);
                childsAmount += 1;
                if (jielistBean.getIsBuy() == 1) {
                    if (jielistBean.getIsBuy() == 1) {
                        hasbuychilds.add(jielistBean);
                    }
                }
            }


        }
        // The first section that is unbought (isBuy 0) or expired becomes the default selection;
        // if every section is bought and current, groupPosition and childPosition keep their
        // previous values.
        for (int i = 0; i < chapterList.size(); i++) {
            DirBean dirBean = chapterList.get(i);
            for (int y = 0; y < dirBean.getJielist().size(); y++) {
                JielistBean jielistBean = dirBean.getJielist().get(y);

                if (jielistBean.getIsBuy() == 0 || jielistBean.isExpire()) {
                    hasnotbuychilds.add(jielistBean);

                    if (hasnotbuychilds.size() == 1) {
                        groupPosition = i;
                        childPosition = y;
                    }

                }
            }


        }

        // callBackValues is set in onCreate before the first request is issued, so it is available
        // when responses arrive.
        callBackValues.SendMessage(chapterList, null);
        EventBusSendGroupsChilds event = new EventBusSendGroupsChilds(chapterList, null);
        RxBus.getDefault().post(event);
    }


    /**
     * Deserializes the section JSON into a SectionBean with Gson and hands it to
     * processSectionBean; used for both network and cached responses.
     */
    private void getSectionsFromJson(JsonObject sectionsJson) {
        Gson gson = new Gson();
        SectionBean sectionBeanTmp = gson.fromJson(sectionsJson, SectionBean.class);
        processSectionBean(sectionBeanTmp);
    }

    /**
     * EventBus handler on the main thread; only the message "refreshCourse" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hellEventBus(EventRefreshBuyCourse cl) {
        if (cl.getMsg().equals("refreshCourse")) {
            getCourseDetailData();
        }
    }

    /**
     * Reads the course vid, download flag and courseDetailDataBean from the arguments, which must
     * be present, and starts the section request before the view exists. The EventBus and RxBus
     * registrations made here are undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity does not implement CallBackValues.
        callBackValues = (CallBackValues) getActivity();//获取点击的子节点，然后回调回去
        data = getArguments();//获取传递过来的数据
        vid = data.getString("vid");
        download = data.getString("download");
        wifi_download_yes = SharedPreferenceUtil.getInstance().getString("wifi_download_yes", "");
        courseDetailDataBean = (CourseDetailDataBean) data.getSerializable("courseDetailDataBean");

        getCourseDetailData();
        EventBus.getDefault().register(this);

        initRxBusEvent();
    }

    /**
     * Is passed to the adapter and receives the handle codes forwarded by DownloadReceiver. Code 0
     * refreshes the list immediately, and code 1 refreshes at most once per 2000 ms: with the last
     * refresh at 10000, a message at 11500 is dropped, while one at 12100 refreshes and resets the
     * mark.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://下载无返回值的方法
                    viewAdapter.notifyDataSetChanged();
                    break;
                case 1://有返回值的下载方法
                    // A value of 0 means no throttled refresh has happened yet, so the first one
                    // is immediate.
                    if (currentTimeMillis == 0) {
                        currentTimeMillis = System.currentTimeMillis();
                        viewAdapter.notifyDataSetChanged();
                    } else {
                        if (System.currentTimeMillis() - currentTimeMillis > 2000) {
                            currentTimeMillis = System.currentTimeMillis();
                            viewAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 5:
                    String message = (String) msg.obj;
                    break;
            }
        }
    };
    private long currentTimeMillis = 0;

    /**
     * Fetches chapters and sections for vid and the current uid on the io scheduler and handles
     * them on the main thread. A flag of 1 caches the raw JSON under "detail" plus vid and passes
     * it on; any other flag becomes an error carrying the server's msg.
     */
    private void getCourseDetailData() {
        //获取此课程包含的所有章节和小节的信息，用于播放，或者下载等一系列操作；无网络时使用缓存
            if (sectionsDisposable != null) {
                // Disposes a request still in flight, so the earlier subscription no longer
                // delivers into the static lists.
                sectionsDisposable.dispose();
            }
            sectionsDisposable = RetrofitSingleton.getInstance().getsApiService()
                    .getVideoChapterAndSections(vid, SharedPreferenceUtil.getInstance().getUser().getUid())
                    .flatMap(sections -> {
                        Observable<JsonObject> jo = null;
                        if (sections.get("flag").getAsInt() == 1) {
                            String detail = "detail" + vid;
                            Gson gson = new Gson();
                            // Stored as a JSON string so the error path can rebuild it with
                            // JsonParser when the device is offline.
                            SharedPreferenceUtil.getInstance().putString(detail, gson.toJson(sections));
                            jo = Observable.just(sections);
                        } else {
                            String errorMsg = sections.get("msg").getAsString();
                            jo = Observable.error(new RuntimeException(errorMsg));
                        }

                        return jo;
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> {
                        // On any error, the cached copy is used only when the activity's network
                        // check reports no connection and a cache entry exists; with a connection
                        // the error is only logged. getActivity() must be a
                        // CourseVideoCourseDetailActivity for this cast.
                        String detail = "detail" + vid;
                        String coursestring = SharedPreferenceUtil.getInstance().getString(detail, "");
                        if (!((CourseVideoCourseDetailActivity) getActivity()).checkNetWorkStatus(getActivity()) && !TextUtils.isEmpty(coursestring)) {
                            getSectionsFromJson(new JsonParser().parse(coursestring).getAsJsonObject());
                        }
                    })
                    .doOnNext(sections -> {
                        // The success data is processed here, so the subscribe callback below only
                        // has to log errors.
                        getSectionsFromJson(sections);
                    })
                    .subscribe(sections -> {
                    }, throwable -> Log.d(TAG, "[getCourseDetailData] " + throwable.getLocalizedMessage()));
    }

    /**
     * Inflates the layout, binds the ButterKnife views and registers the receiver for
     * "demo.service.downloading" before building the list; initView must run before initData
     * because initData uses elv.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_coursedetail, container, false);
        ButterKnife.bind(this, contentView);
        receiver = new DownloadReceiver();
        getActivity().registerReceiver(receiver, new IntentFilter("demo.service.downloading"));

        initView();
        initData();
        return contentView;
    }

    /**
     * Finds the ExpandableListView and routes child taps to onChildClick.
     */
    private void initView() {
        elv = (ExpandableListView) contentView.findViewById(R.id.expandableListView);
        elv.setOnChildClickListener(this);

    }


    /**
     * Asks the host activity to show sharing, then records a share event whose value is the course
     * title, "¥" and the price through MobclickAgent and SensorsDataAPI; a JSONException only
     * prints a stack trace.
     */
    @OnClick({R.id.img_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_share:
                ((CourseVideoCourseDetailActivity)getActivity()).showShare();
                HashMap<String,String> mapshare = new HashMap<>();
                mapshare.put("课程",courseDetailDataBean.getData().getVideo().getVideo_title()+"¥"+courseDetailDataBean.getData().getVideo().getT_price());
                MobclickAgent.onEvent(getActivity(),"video_detail_share_btn",mapshare);
                try {
                    JSONObject pro = new JSONObject();
                    pro.put("课程",courseDetailDataBean.getData().getVideo().getVideo_title()+"¥"+courseDetailDataBean.getData().getVideo().getT_price());
                    SensorsDataAPI.sharedInstance(getActivity()).track("video_detail_share_btn", pro);
                } catch (JSONException e){
                    e.printStackTrace();
                }
                break;
        }

    }


    /**
     * Creates the adapter over the static chapterList with the handler for refresh messages,
     * registers its observer (undone in onDestroyView), and keeps groups from collapsing.
     */
    public void initData() {

        elv.setDivider(null);
        viewAdapter = new CourseDetailExpandableListAdapter(getActivity(), chapterList, handler);//初始化数据
        viewAdapter.registerObserver();
        elv.setAdapter(viewAdapter);
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true; //拦截分组点击，分组不收缩
            }
        });

        // A missing or empty title argument hides the whole header bar instead of showing an empty
        // title.
        String title = data.getString("title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            rlHead.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up two RxBus subscriptions that onDestroy disposes: one offers the section after a
     * finished video, and the other reloads the sections after login.
     */
    private void initRxBusEvent() {
        subscribe = RxBus.getDefault()
                .toObservable(VideoPlayingCompleteEvent.class)
                .doOnNext(event -> {
                    Intent intent = new Intent(getActivity(), MyAlertDialogActivity.class);

                    // Walks the sections in order across chapters; once the section holding the
                    // finished video id has been seen, the next one, even in the following
                    // chapter, is sent to MyAlertDialogActivity. If the finished video is the last
                    // section or its id is not found, nothing starts.
                    boolean found = false;
                    boolean foundStartIndex = false;
                    for (SectionBean.DataBean.DirBean chapter : chapterList) {
                        for (SectionBean.DataBean.DirBean.JielistBean section : chapter.getJielist()) {
                            if (!foundStartIndex) {
                                if (section.getVideo_id().equals(event.getLastVideoId())) {
                                    foundStartIndex = true;
                                }

                                continue;
                            } else {
                                intent.putExtra("jieid", section.getId());
                                intent.putExtra("zhangid", chapter.getId());
                                intent.putExtra("nextvideo", section.getVideo_id());
                                startActivity(intent);
                                found = true;

                                break;
                            }
                        }

                        // The inner break only leaves the section loop, so this stops the chapter
                        // loop as well.
                        if (found) {
                            break;
                        }
                    }

                })
                .subscribe();

        // Delivered on the main thread; only login events, not logout events, reload the sections.
        subscribelogin = RxBus.getDefault()
                .toObservable(LoginStateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                  if(event.isLogin()){
                      getCourseDetailData();
                  }
                });

    }

    /**
     * Requires the host to implement OnFragmentInteractionListener and throws RuntimeException
     * otherwise; this runs before the CallBackValues cast in onCreate.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Undoes the receiver registration from onCreateView and the adapter observer from initData;
     * viewAdapter is non-null here once initData has run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
        mListener = null;
        viewAdapter.unRegisterObserver();
    }

    /**
     * Disposes both RxBus subscriptions and the pending section request and unregisters from
     * EventBus, matching onCreate, where both subscriptions are always set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscribelogin.dispose();
        subscribe.dispose();
        EventBus.getDefault().unregister(this);
        if (sectionsDisposable != null) {
            sectionsDisposable.dispose();
        }

    }

    /**
     * Returns the selected section's video id without catching range errors, unlike
     * getSelectedSection, so an empty or shorter chapterList throws IndexOutOfBoundsException.
     */
    public String getCurrentSelectedVideoId() {
        DirBean dirBean = chapterList.get(groupPosition);
        JielistBean jielistBean = dirBean.getJielist().get(childPosition);
        final String video_id = jielistBean.getVideo_id();//jie  vid
        return video_id;
    }

    /**
     * Same lookup as getCurrentSelectedVideoId, returning the section title instead.
     */
    public String getCurrentSelectedVideoTitle() {
        DirBean dirBean = chapterList.get(groupPosition);
        JielistBean jielistBean = dirBean.getJielist().get(childPosition);
        final String title = jielistBean.getVideo_title();//jie  title
        return title;
    }

    /**
     * Packs the playback parameters into a PlayVideoBean under "videoplay", adds the course title
     * and image from courseDetailDataBean, and opens SectionPlayerActivity. isNeedCheckZeroBuy is
     * true only for guest plays and for plays when no section has been bought.
     */
    private void toPlayVideo(boolean isFromDown, String kid, String videoid, String video_title, int sectionNum, int chapterNum, String sectionId, String chapterId, long videoTo, boolean isNeedCheckZeroBuy) {
        Intent inetnt = new Intent(getActivity(), SectionPlayerActivity.class);
        PlayVideoBean playVideoBean = new PlayVideoBean(isFromDown, kid, videoid, video_title, sectionNum, chapterNum, sectionId, chapterId, videoTo, isNeedCheckZeroBuy);
        inetnt.putExtra("videoplay", playVideoBean);
        inetnt.putExtra("video_title", courseDetailDataBean.getData().getVideo().getVideo_title());
        inetnt.putExtra("imageurl", courseDetailDataBean.getData().getVideo().getImgurl());
        startActivity(inetnt);
    }

    /**
     * Required of the host activity by onAttach.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * Unbought or expired sections, rebuilt by processSectionBean, whose first entry sets the
     * default selection; unlike the lists above, it belongs to each instance.
     */
    public List<JielistBean> hasnotbuychilds = new ArrayList<>();

    /**
     * Maps the broadcast's errorCode to a toast for network, processing and request errors, then
     * forwards the "handle" extra (default 0) to the handler, so handle 0 refreshes the list
     * immediately and 1 refreshes it with throttling.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int handle = intent.getIntExtra("handle", 0);
            int errorCode = intent.getIntExtra("errorCode", -1);
            if (errorCode == ErrorCode.NETWORK_ERROR.Value()) {
                Toast.makeText(context, "网络异常，请点击下载列表重新连接", Toast.LENGTH_SHORT).show();
            } else if (errorCode == ErrorCode.PROCESS_FAIL.Value()) {
                Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
            } else if (errorCode == ErrorCode.INVALID_REQUEST.Value()) {
                Toast.makeText(context, "下载失败，请检查帐户信息", Toast.LENGTH_SHORT).show();
            }

            handler.sendEmptyMessage(handle);
        }
    }


}
