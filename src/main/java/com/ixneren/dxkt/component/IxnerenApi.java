package com.ixneren.dxkt.component;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCenterBean;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCommentsBean;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseDetailDataBean;
import com.ixneren.dxkt.modules.coursecenter.domain.CoursePackageDetailsBean;
import com.ixneren.dxkt.modules.mycourse.domain.OrderInfoBean;
import com.ixneren.dxkt.modules.login.domain.BindInfoBean;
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
    @FormUrlEncoded
    @POST("port/passport_new/get_verify")
    Observable<JsonObject> getVerifyCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("port/passport_new/get_fast_login_verify")
    Observable<JsonObject> getfastLoginVerfication(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("port/passport_new/get_forget_verify")
    Observable<JsonObject> getForgetVerifcode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("port/passport_new/get_sharesdk_verify")
    Observable<JsonObject> getSharesdkVerify(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("port/passport_new/registration")
    Observable<JsonObject> registration(@Field("phone") String phone, @Field("pwd") String pwd,
                                        @Field("verify") String verify, @Field("device_info") String deviceInfo);

    @FormUrlEncoded
    @POST("port/passport_new/login")
    Observable<JsonObject> login(@Field("phone") String phone, @Field("pwd") String pwd,
                                 @Field("device_id") String deviceId, @Field("software_code") String softwareCode,
                                 @Field("software_version") String softwareVersion, @Field("device_type") String deviceType,
                                 @Field("factory_name") String factoryName, @Field("os") String os,
                                 @Field("os_version") String osVersion);

    @FormUrlEncoded
    @POST("port/passport_new/fast_login")
    Observable<JsonObject> fastLogin(@Field("phone") String phone, @Field("verify") String verify);

    @FormUrlEncoded
    @POST("port/passport_new/change_forget_pwd")
    Observable<JsonObject> changeForgetPwd(@Field("phone") String phone, @Field("pwd") String pwd,
                                           @Field("verify") String verify);

    @FormUrlEncoded
    @POST("port/passport_new/bind_phone")
    Observable<JsonObject> bindPhone(@Field("phone") String phone, @Field("verify") String verify,
                                     @Field("pwd") String pwd, @Field("uid") String uid, @Field("type") String type,
                                     @Field("is_new") String isNew, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("port/passport_new/get_bind_info")
    Observable<BindInfoBean> getBindInfo(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/passport_new/bind_or_update")
    Observable<JsonObject> bindOrUpdata(@Field("uid") String uid, @Field("type") String type,
                                        @Field("unionid") String unionid, @Field("openid") String openid,
                                        @Field("access_token") String accessToken, @Field("device_id") String deviceId,
                                        @Field("software_code") String softwareCode,
                                        @Field("software_version") String softwareVersion,
                                        @Field("device_type") String deviceType, @Field("factory_name") String factoryName,
                                        @Field("os") String os, @Field("os_version") String osVersion);

    @FormUrlEncoded
    @POST("port/passport_new/unbind")
    Observable<JsonObject> unBindInfo(@Field("uid") String uid, @Field("type") String type);

    @FormUrlEncoded
    @POST("port/passport_new/set_user_major")
    Observable<JsonObject> setUserMAjor(@Field("uid") String uid, @Field("professional") String professional);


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
    @POST("port/video/get_course_select_tab")
    Observable<JsonObject> getCourseSelectTab();

    @FormUrlEncoded
    @POST("port/video/get_course_center")
    Observable<CourseCenterBean> getCourseCenterData(@Field("token") String token, @Field("type") int type, @Field("category") int category,
                                                     @Field("majors") int majors, @Field("page") int page, @Field("count") int count);

    @FormUrlEncoded
    @POST("port/video/get_course_center")
    Observable<CourseCenterBean> getCourseCenterData(@Field("token") String token, @Field("type") int type, @Field("category") int category,
                                                     @Field("page") int page, @Field("count") int count);

    @FormUrlEncoded
    @POST("port/video/getVideoDetail")
    Observable<CourseDetailDataBean> getCourseDetailData(@Field("vid") String vid, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("port/video/get_video_chapter_sections")
    Observable<JsonObject> getVideoChapterAndSections(@Field("kid") String kid, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("port/album/get_album_videos")
    Observable<CoursePackageDetailsBean> getCoursePackageDetailsData(@Field("aid") String aid, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("port/comment/get_course_comments")
    Observable<CourseCommentsBean> getCourseEvaluate(@Field("vid") String vid, @Field("page") int page, @Field("count") int count);

    @FormUrlEncoded
    @POST("port/comment/get_my_course_comment")
    Observable<CourseCommentsBean> getCourseEvaluate(@Field("uid") String uid, @Field("vid") String vid);

    @FormUrlEncoded
    @POST("port/comment/add_course_comment")
    Observable<JsonObject> courseEvaluate(@Field("uid") String uid, @Field("vid") String courseId, @Field("content") String content, @Field("score") String score);

    @FormUrlEncoded
    @POST("port/collection/is_collected")
    Observable<JsonObject> getCourseFavoriteData(@Field("uid") String uid, @Field("id") String id, @Field("type") String type, @Field("source") String source);

    @FormUrlEncoded
    @POST("port/collection/add_collection")
    Observable<JsonObject> favoriteCourseData(@Field("uid") String uid, @Field("id") String id, @Field("kid") String kid, @Field("type") String type, @Field("source") String source);

    @FormUrlEncoded
    @POST("port/collection/remove_collection")
    Observable<JsonObject> removeFavoriteCourseData(@Field("uid") String uid, @Field("id") String id, @Field("type") String type, @Field("source") String source);

    @FormUrlEncoded
    @POST("port/order/create_order")
    Observable<OrderInfoBean> createOrderData(@Field("order") String orderJson, @Field("uid") String uid, @Field("from") String from, @Field("address_id") String addressId);

    @FormUrlEncoded
    @POST("port/order/get_order_info")
    Observable<JsonObject> getOrderInfo(@Field("token") String token, @Field("rechargeid") String rechargeId);

    @FormUrlEncoded
    @POST("port/order/pay_change")
    Observable<JsonObject> getPayChange(@Field("rechargeid") String rechargeId, @Field("uid") String uid, @Field("pay_type") String payType);


    // ---- player ----


    // ---- live ----


    // ---- qa ----


    // ---- download ----


    // ---- studycenter ----


    // ---- personal ----

}
