package com.ixneren.dxkt.component;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseNoteBean;
import com.ixneren.dxkt.modules.qa.bean.CourseQAListBean;
import com.ixneren.dxkt.modules.qa.bean.QaListBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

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
    @FormUrlEncoded
    @POST("port/note/get_course_notes")
    Observable<CourseNoteBean> getCourseNoteData(@Field("id") String id, @Field("page") int page, @Field("count") int count);

    @Multipart
    @POST("port/note/commit_note")
    Observable<JsonObject> commitLiveNote(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("port/note/commit_note")
    Observable<JsonObject> commitCourseNote(@Field("uid") String uid, @Field("kid") String kid, @Field("zid") String zid,
                                            @Field("jid") String jid, @Field("note") String note, @Field("is_open") int isOpen,
                                            @Field("video_time_sec") int videoTimeSec);

    @FormUrlEncoded
    @POST("port/memo/insertMemo")
    Observable<JsonObject> insertAssess(@Field("uid") String uid, @Field("zhangid") String zhangid, @Field("jieid") String jieid,
                                        @Field("score") String score, @Field("tags") String tags, @Field("content") String content);

    @FormUrlEncoded
    @POST("port/video/get_handout")
    Observable<JsonObject> getCourseHandoutData(@Field("section_id") String sectionId);

    @FormUrlEncoded
    @POST("port/video/commit_watch_records")
    Observable<JsonObject> commitWatchRecords(@Field("uid") String uid, @Field("source") String source, @Field("records") String records);


    // ---- live ----


    // ---- qa ----
    @FormUrlEncoded
    @POST("port/qa/get_course_qa")
    Observable<CourseQAListBean> getCourseQAData(@Field("video_id") String videoId, @Field("section_id") String sectionId,
                                                 @Field("type") String type, @Field("page") int page, @Field("count") int count,
                                                 @Field("qst_id") String qstId, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/qa/put_course_qa")
    Observable<JsonObject> putCourseQA(@Field("uid") String uid, @Field("section_id") String sectionId, @Field("parent_id") String parentId,
                                       @Field("qst_title") String title, @Field("qst_description") String description);

    @FormUrlEncoded
    @POST("port/qa/set_help")
    Observable<JsonObject> setQAHelp(@Field("uid") String uid, @Field("qst_id") String qstId, @Field("type") String type);

    @FormUrlEncoded
    @POST("port/qa/get_qa_favorite")
    Observable<CourseQAListBean> getQAFavorite(@Field("uid") String uid, @Field("page") int page, @Field("count") int count);

    @FormUrlEncoded
    @POST("port/qa/my_question_list")
    Observable<QaListBean> getQaList(@Field("uid") String uid, @Field("count") int count, @Field("page") int page);

    @FormUrlEncoded
    @POST("port/qa/question_detail")
    Observable<QaListBean> getQaList(@Field("id") String id, @Field("uid") String uid, @Field("page") int page, @Field("count") int count);

    @FormUrlEncoded
    @POST("port/qa/get_user_identity")
    Observable<JsonObject> getUserIdentity(@Field("id") String id, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/qa/put_urge")
    Observable<JsonObject> putUrge(@Field("uid") String uid, @Field("id") String id);

    @FormUrlEncoded
    @POST("port/qa/put_zan")
    Observable<JsonObject> putZan(@Field("uid") String uid, @Field("type") int type, @Field("question_id") String questionId,
                                  @Field("answer_id") String answerId, @Field("source") String source);

    @FormUrlEncoded
    @POST("port/qa/put_qa")
    Observable<JsonObject> putQa(@Field("uid") String uid, @Field("tag_type") String tagType, @Field("title") String title,
                                 @Field("content") String content, @Field("source") String source, @Field("parent_id") String parentId,
                                 @Field("video_id") String videoId, @Field("section_id") String sectionId);


    // ---- download ----


    // ---- studycenter ----


    // ---- personal ----

}
