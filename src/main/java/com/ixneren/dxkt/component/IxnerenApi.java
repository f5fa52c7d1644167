package com.ixneren.dxkt.component;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.modules.coursecenter.domain.LiveSectionBean;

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
    /** 直播课程的章节目录 */
    @FormUrlEncoded
    @POST("port/live/get_live_sections")
    Observable<LiveSectionBean> getLiveSections(@Field("id") String id, @Field("uid") int uid);

    /** 退出直播时的反馈原因 */
    @FormUrlEncoded
    @POST("port/live/live_feedback")
    Observable<JsonObject> sendLiveFeedbackData(@Field("uid") String uid, @Field("email") String email, @Field("phone") String phone,
                                                @Field("reason") String reason, @Field("id") String id, @Field("section_id") String sectionId,
                                                @Field("device") String device, @Field("type") int type);


    // ---- qa ----


    // ---- download ----


    // ---- studycenter ----


    // ---- personal ----

}
