package com.ixneren.dxkt.component;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.modules.home.domain.FreeCourseBean;
import com.ixneren.dxkt.modules.home.domain.RecentLiveBean;
import com.ixneren.dxkt.modules.home.domain.RollKnowledge;
import com.ixneren.dxkt.modules.main.domain.AdBean;
import com.ixneren.dxkt.modules.studycenter.domain.LatelyStudyBean;
import com.ixneren.dxkt.modules.studycenter.domain.TodayLiveBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 服务器接口，路径相对 Constants.BASE_URL
 */
public interface IxnerenApi {

    // ---- main ----
    @FormUrlEncoded
    @POST("port/ad/get_ad")
    Observable<AdBean> getAd(@Field("position_id") String positionId);


    // ---- login ----


    // ---- home ----
    @POST("port/index/get_count_down")
    Observable<JsonObject> getCountDownData();

    @FormUrlEncoded
    @POST("port/ucenter/get_today_live")
    Observable<TodayLiveBean> getMyStudyTodayLive(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/index/get_question_record")
    Observable<JsonObject> getHomeQuestionRecord(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/ucenter/get_lately_study")
    Observable<LatelyStudyBean> getMyStudyLatelyStudy(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/index/get_recent_live")
    Observable<RecentLiveBean> getHomeLiveRecent(@Field("uid") String uid);

    @POST("port/index/get_free_course")
    Observable<FreeCourseBean> getFreeCourse();

    @POST("port/knowledge/getRollKnowledge")
    Observable<RollKnowledge> getRollKnowledge();

    @FormUrlEncoded
    @POST("port/feedback/add_feedback")
    Observable<JsonObject> commitFeedback(@Field("uid") String uid, @Field("content") String content, @Field("contact") String contact);


    // ---- discovery ----


    // ---- coursecenter ----


    // ---- player ----


    // ---- live ----


    // ---- qa ----


    // ---- download ----


    // ---- studycenter ----


    // ---- personal ----

}
