package com.ixneren.dxkt.component;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.modules.mycourse.domain.CollectionsBean;
import com.ixneren.dxkt.modules.personal.adapter.LearningProcessBean;
import com.ixneren.dxkt.modules.personal.domain.BuyCourseInfo;
import com.ixneren.dxkt.modules.personal.domain.MessageBean;
import com.ixneren.dxkt.modules.studycenter.domain.CourseClassifyBean;
import com.ixneren.dxkt.modules.studycenter.domain.MyCourseBean;
import com.ixneren.dxkt.modules.studyplan.domain.PlanCourseBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 服务器接口，路径相对 Constants.BASE_URL
 */
public interface IxnerenApi {

    // ---- main ----


    // ---- login ----


    // ---- home ----


    // ---- discovery ----


    // ---- coursecenter ----


    // ---- player ----


    // ---- live ----


    // ---- qa ----


    // ---- download ----


    // ---- studycenter ----
    @FormUrlEncoded
    @POST("port/ucenter/get_study_center")
    Observable<MyCourseBean> getStudyCenter(@Field("uid") int uid, @Field("page") int page, @Field("pagesize") int pagesize,
                                            @Field("orderby") String orderby, @Field("kctype") String kctype, @Field("cagegory") String cagegory,
                                            @Field("subject") String subject, @Field("studyrate") String studyrate, @Field("expire") String expire);

    @FormUrlEncoded
    @POST("port/ucenter/get_my_course_class")
    Observable<CourseClassifyBean> getMyStudyCourseClass(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/ucenter/get_rank_list")
    Observable<JsonObject> getRankList(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/ucenter/get_study_center_info")
    Observable<JsonObject> getStudyCenterInfo(@Field("type") String type, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/ucenter/get_collection_list")
    Observable<CollectionsBean> getCollectionList(@Field("uid") String uid, @Field("pagesize") String pagesize, @Field("page") String page);

    @FormUrlEncoded
    @POST("port/ucenter/get_plan_course")
    Observable<PlanCourseBean> getPlanCourse(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/video/get_my_recent_course")
    Observable<LearningProcessBean> getLearningProcess(@Field("uid") String uid);


    // ---- personal ----
    @FormUrlEncoded
    @POST("port/address/save_address")
    Observable<JsonObject> saveAddressData(@Field("uid") String uid, @Field("shouhuoren") String name, @Field("address_id") String addressId,
                                           @Field("mobile") String mobile, @Field("province") String province, @Field("area") String area,
                                           @Field("city") String city, @Field("address") String address, @Field("is_default") String isDefault);

    @FormUrlEncoded
    @POST("port/ucenter/get_buy_courses")
    Observable<BuyCourseInfo> getBuyCourses(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/ucenter/get_message_list")
    Observable<MessageBean> getMessageList(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/ucenter/set_message_read")
    Observable<JsonObject> setMessageRead(@Field("uid") String uid);

}
