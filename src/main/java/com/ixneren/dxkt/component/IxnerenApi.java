package com.ixneren.dxkt.component;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCenterBean;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCommentsBean;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseDetailDataBean;
import com.ixneren.dxkt.modules.coursecenter.domain.CoursePackageDetailsBean;
import com.ixneren.dxkt.modules.mycourse.domain.OrderInfoBean;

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
