/*
 * Retrofit service interface for the app server. Each method declares one POST to a path under the
 * base URL, grouped by feature, and returns an RxJava Observable that makes the request when
 * subscribed. Most methods are FormUrlEncoded, so each Field goes into the form body as a
 * name=value pair and int parameters are written as decimal text. Methods with no parameters post
 * an empty body. Responses map either onto typed beans or onto a raw Gson JsonObject that the
 * caller reads itself. Several paths are declared more than once with different fields or result
 * types.
 */
package com.ixneren.dxkt.component;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCenterBean;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCommentsBean;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseDetailDataBean;
import com.ixneren.dxkt.modules.coursecenter.domain.CoursePackageDetailsBean;
import com.ixneren.dxkt.modules.home.domain.SearchResultBean;
import com.ixneren.dxkt.modules.mycourse.domain.OrderInfoBean;
import com.ixneren.dxkt.modules.login.domain.BindInfoBean;
import com.ixneren.dxkt.modules.home.domain.FreeCourseBean;
import com.ixneren.dxkt.modules.home.domain.RecentLiveBean;
import com.ixneren.dxkt.modules.home.domain.RollKnowledge;
import com.ixneren.dxkt.modules.main.domain.AdBean;
import com.ixneren.dxkt.modules.studycenter.domain.LatelyStudyBean;
import com.ixneren.dxkt.modules.studycenter.domain.TodayLiveBean;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseNoteBean;
import com.ixneren.dxkt.modules.qa.bean.CourseQAListBean;
import com.ixneren.dxkt.modules.qa.bean.QaListBean;

import java.util.Map;
import com.ixneren.dxkt.modules.mycourse.domain.CollectionsBean;
import com.ixneren.dxkt.modules.personal.adapter.LearningProcessBean;
import com.ixneren.dxkt.modules.personal.domain.BuyCourseInfo;
import com.ixneren.dxkt.modules.personal.domain.MessageBean;
import com.ixneren.dxkt.modules.personal.domain.MyOrderBean;
import com.ixneren.dxkt.modules.personal.domain.UserInfo;
import com.ixneren.dxkt.modules.studycenter.domain.CourseClassifyBean;
import com.ixneren.dxkt.modules.studycenter.domain.MyCourseBean;
import com.ixneren.dxkt.modules.studyplan.domain.PlanCourseBean;
import com.ixneren.dxkt.modules.discovery.domain.CollectionLiseBean;
import com.ixneren.dxkt.modules.discovery.domain.DoQusetionInfoBean;
import com.ixneren.dxkt.modules.discovery.domain.ErrorLiseBean;
import com.ixneren.dxkt.modules.discovery.domain.ErrorQuestionClassifyBean;
import com.ixneren.dxkt.modules.discovery.domain.ExamPaperBean;
import com.ixneren.dxkt.modules.discovery.domain.HotSearchBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionClozeReadBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionPaperListBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionSearchResultBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionSingleChoiceBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionSubjectiveBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionToolBean;
import com.ixneren.dxkt.modules.discovery.domain.SubjectBean;
import com.ixneren.dxkt.modules.discovery.domain.SubmitRecordBackBean;
import com.ixneren.dxkt.modules.coursecenter.domain.LiveSectionBean;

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
    @FormUrlEncoded
    @POST("port/ad/get_ad")
    Observable<AdBean> getAd(@Field("position_id") String positionId);


    // ---- login ----
    @FormUrlEncoded
    @POST("port/passport_new/get_verify")
    Observable<JsonObject> getVerifyCode(@Field("phone") String phone);

    /**
     * Sends the same single phone field as getVerifyCode, but to the fast-login verify path.
     */
    @FormUrlEncoded
    @POST("port/passport_new/get_fast_login_verify")
    Observable<JsonObject> getfastLoginVerfication(@Field("phone") String phone);

    /**
     * Phone-only request to the forgot-password verify path. changeForgetPwd takes a verify field
     * alongside the new pwd.
     */
    @FormUrlEncoded
    @POST("port/passport_new/get_forget_verify")
    Observable<JsonObject> getForgetVerifcode(@Field("phone") String phone);

    /**
     * Phone-only request to the sharesdk verify path, separate from the other three verify
     * endpoints.
     */
    @FormUrlEncoded
    @POST("port/passport_new/get_sharesdk_verify")
    Observable<JsonObject> getSharesdkVerify(@Field("phone") String phone);

    /**
     * Sends phone, pwd, the verify code and one combined device_info string, unlike login, which
     * splits device details into separate fields.
     */
    @FormUrlEncoded
    @POST("port/passport_new/registration")
    Observable<JsonObject> registration(@Field("phone") String phone, @Field("pwd") String pwd,
                                        @Field("verify") String verify, @Field("device_info") String deviceInfo);

    /**
     * Besides phone and pwd, posts seven device fields: device_id, software_code,
     * software_version, device_type, factory_name, os and os_version. bindOrUpdata sends the same
     * set.
     */
    @FormUrlEncoded
    @POST("port/passport_new/login")
    Observable<JsonObject> login(@Field("phone") String phone, @Field("pwd") String pwd,
                                 @Field("device_id") String deviceId, @Field("software_code") String softwareCode,
                                 @Field("software_version") String softwareVersion, @Field("device_type") String deviceType,
                                 @Field("factory_name") String factoryName, @Field("os") String os,
                                 @Field("os_version") String osVersion);

    /**
     * Code-based login: only phone and verify are sent, with no device fields.
     */
    @FormUrlEncoded
    @POST("port/passport_new/fast_login")
    Observable<JsonObject> fastLogin(@Field("phone") String phone, @Field("verify") String verify);

    /**
     * Sends phone, the new pwd and the verify code together in one request.
     */
    @FormUrlEncoded
    @POST("port/passport_new/change_forget_pwd")
    Observable<JsonObject> changeForgetPwd(@Field("phone") String phone, @Field("pwd") String pwd,
                                           @Field("verify") String verify);

    /**
     * Sends phone, verify, pwd, uid, type, is_new and device_id together. All are Strings, so
     * is_new goes out as whatever text the caller passes.
     */
    @FormUrlEncoded
    @POST("port/passport_new/bind_phone")
    Observable<JsonObject> bindPhone(@Field("phone") String phone, @Field("verify") String verify,
                                     @Field("pwd") String pwd, @Field("uid") String uid, @Field("type") String type,
                                     @Field("is_new") String isNew, @Field("device_id") String deviceId);

    /**
     * The one call in the login group whose response maps onto a typed bean rather than raw JSON.
     */
    @FormUrlEncoded
    @POST("port/passport_new/get_bind_info")
    Observable<BindInfoBean> getBindInfo(@Field("uid") String uid);

    /**
     * Posts a third-party identity (type, unionid, openid, access_token) for uid, plus the seven
     * device fields that login also sends.
     */
    @FormUrlEncoded
    @POST("port/passport_new/bind_or_update")
    Observable<JsonObject> bindOrUpdata(@Field("uid") String uid, @Field("type") String type,
                                        @Field("unionid") String unionid, @Field("openid") String openid,
                                        @Field("access_token") String accessToken, @Field("device_id") String deviceId,
                                        @Field("software_code") String softwareCode,
                                        @Field("software_version") String softwareVersion,
                                        @Field("device_type") String deviceType, @Field("factory_name") String factoryName,
                                        @Field("os") String os, @Field("os_version") String osVersion);

    /**
     * Only uid and type are sent, to remove the binding of that type.
     */
    @FormUrlEncoded
    @POST("port/passport_new/unbind")
    Observable<JsonObject> unBindInfo(@Field("uid") String uid, @Field("type") String type);

    @FormUrlEncoded
    @POST("port/passport_new/set_user_major")
    Observable<JsonObject> setUserMAjor(@Field("uid") String uid, @Field("professional") String professional);


    // ---- home ----
    @POST("port/index/get_count_down")
    Observable<JsonObject> getCountDownData();

    /**
     * Declared in the home group although its path sits under ucenter. The response is mapped onto
     * TodayLiveBean.
     */
    @FormUrlEncoded
    @POST("port/ucenter/get_today_live")
    Observable<TodayLiveBean> getMyStudyTodayLive(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/index/get_question_record")
    Observable<JsonObject> getHomeQuestionRecord(@Field("uid") String uid);

    /**
     * Also a ucenter path listed under home. The response is mapped onto LatelyStudyBean.
     */
    @FormUrlEncoded
    @POST("port/ucenter/get_lately_study")
    Observable<LatelyStudyBean> getMyStudyLatelyStudy(@Field("uid") String uid);

    /**
     * Takes uid, unlike getFreeCourse and getRollKnowledge below, which post no fields at all.
     */
    @FormUrlEncoded
    @POST("port/index/get_recent_live")
    Observable<RecentLiveBean> getHomeLiveRecent(@Field("uid") String uid);

    /**
     * Has no FormUrlEncoded annotation and no parameters, so the POST carries an empty body.
     */
    @POST("port/index/get_free_course")
    Observable<FreeCourseBean> getFreeCourse();

    @POST("port/knowledge/getRollKnowledge")
    Observable<RollKnowledge> getRollKnowledge();

    /**
     * Three form fields: uid, the feedback content and the contact text.
     */
    @FormUrlEncoded
    @POST("port/feedback/add_feedback")
    Observable<JsonObject> commitFeedback(@Field("uid") String uid, @Field("content") String content, @Field("contact") String contact);


    // ---- discovery ----
    /** 距联考的天数文字，data 为字符串 */
    @POST("port/tiku/exam_time")
    Observable<JsonObject> getExamTime();

    /**
     * Per-user summary for uid, mapped onto DoQusetionInfoBean.
     */
    @FormUrlEncoded
    @POST("port/tiku/study_info")
    Observable<DoQusetionInfoBean> getDoQusetionsInfo(@Field("uid") String uid);

    /**
     * Posts no fields and maps the subject list onto SubjectBean.
     */
    @POST("port/tiku/subject")
    Observable<SubjectBean> getSubject();

    /**
     * Tool data for one subject_id, mapped onto QuestionToolBean.
     */
    @FormUrlEncoded
    @POST("port/tiku/tool")
    Observable<QuestionToolBean> getTool(@Field("subject_id") String subjectId);

    /** point_id 为 null 时取第一层知识点 */
    @FormUrlEncoded
    @POST("port/tiku/knowledge_point")
    Observable<JsonObject> getKnowledgePoint(@Field("uid") String uid, @Field("subject_id") String subjectId, @Field("point_id") String pointId);

    /**
     * Takes the same three fields as getKnowledgePoint but posts them to special_exercise.
     */
    @FormUrlEncoded
    @POST("port/tiku/special_exercise")
    Observable<JsonObject> getSpecialExercise(@Field("uid") String uid, @Field("subject_id") String subjectId, @Field("point_id") String pointId);

    /**
     * Parameter order here is subject_id, then uid, the reverse of the calls above, so arguments
     * must be passed in that order.
     */
    @FormUrlEncoded
    @POST("port/tiku/intelligent_exercise")
    Observable<JsonObject> getIntelligentExercise(@Field("subject_id") String subjectId, @Field("uid") String uid);

    /**
     * type is a String, while page and size are ints written as decimal text.
     */
    @FormUrlEncoded
    @POST("port/tiku/paper_list")
    Observable<QuestionPaperListBean> getPaper(@Field("type") String type, @Field("page") int page, @Field("size") int size);

    /**
     * Overload that sends only paper_id.
     */
    @FormUrlEncoded
    @POST("port/tiku/paper")
    Observable<ExamPaperBean> getExamPaper(@Field("paper_id") String paperId);

    /**
     * Same path and result type with uid added. Java picks the overload by argument count.
     */
    @FormUrlEncoded
    @POST("port/tiku/paper")
    Observable<ExamPaperBean> getExamPaper(@Field("paper_id") String paperId, @Field("uid") String uid);

    /**
     * Adds a favorite by question_id. removeFavorite takes a favorite_id instead of a question_id.
     */
    @FormUrlEncoded
    @POST("port/tiku/add_favorite")
    Observable<JsonObject> addFavorite(@Field("uid") String uid, @Field("question_id") String questionId);

    /** record 为各部分各题作答的 JSON，time 为考试剩余秒数或练习用时 */
    @FormUrlEncoded
    @POST("port/tiku/submit")
    Observable<SubmitRecordBackBean> submitQuestionRecord(@Field("uid") String uid, @Field("paper_id") String paperId, @Field("record_id") String recordId, @Field("record") String record, @Field("time") String time);

    /**
     * question_detail is declared three times with identical fields. The caller chooses the result
     * bean by which method it calls: single choice here, subjective and cloze below.
     */
    @FormUrlEncoded
    @POST("port/tiku/question_detail")
    Observable<QuestionSingleChoiceBean> getQuestionDetails(@Field("uid") String uid, @Field("question_id") String questionId);

    /**
     * Same request as getQuestionDetails, mapped onto QuestionSubjectiveBean.
     */
    @FormUrlEncoded
    @POST("port/tiku/question_detail")
    Observable<QuestionSubjectiveBean> getQuestionSubDetails(@Field("uid") String uid, @Field("question_id") String questionId);

    /**
     * Same request again, mapped onto QuestionClozeReadBean.
     */
    @FormUrlEncoded
    @POST("port/tiku/question_detail")
    Observable<QuestionClozeReadBean> getQuestionClozeDetails(@Field("uid") String uid, @Field("question_id") String questionId);

    /**
     * Shares ErrorQuestionClassifyBean as its result type with getErrorCount below.
     */
    @FormUrlEncoded
    @POST("port/tiku/favorite_count")
    Observable<ErrorQuestionClassifyBean> getCollectionCount(@Field("uid") String uid);

    /**
     * Error counts for uid, in the same bean shape as getCollectionCount.
     */
    @FormUrlEncoded
    @POST("port/tiku/error_count")
    Observable<ErrorQuestionClassifyBean> getErrorCount(@Field("uid") String uid);

    /**
     * uid is an int here, where most calls take a String. Results are paged by page and size
     * within one subject_id.
     */
    @FormUrlEncoded
    @POST("port/tiku/error_list")
    Observable<ErrorLiseBean> getErrorList(@Field("uid") int uid, @Field("subject_id") String subjectId, @Field("page") int page, @Field("size") int size);

    /**
     * Only uid and fault_id are sent. The entry is identified by fault_id, not by a question id.
     */
    @FormUrlEncoded
    @POST("port/tiku/del_error")
    Observable<JsonObject> delErrorQuestion(@Field("uid") String uid, @Field("fault_id") String faultId);

    /**
     * Mirrors getErrorList, with an int uid and paging, but maps onto CollectionLiseBean.
     */
    @FormUrlEncoded
    @POST("port/tiku/favorite_list")
    Observable<CollectionLiseBean> getFavoriteList(@Field("uid") int uid, @Field("subject_id") String subjectId, @Field("page") int page, @Field("size") int size);

    /**
     * Removes by favorite_id, not by the question_id that addFavorite took.
     */
    @FormUrlEncoded
    @POST("port/tiku/remove_favorite")
    Observable<JsonObject> removeFavorite(@Field("uid") String uid, @Field("favorite_id") String favoriteId);

    /**
     * getPhotoSearch below shares QuestionSearchResultBean but sends a text field instead of
     * keyword.
     */
    @FormUrlEncoded
    @POST("port/tiku/search")
    Observable<QuestionSearchResultBean> getSearch(@Field("keyword") String keyword);

    /**
     * Posts nothing and maps the response onto HotSearchBean.
     */
    @POST("port/tiku/hot_search")
    Observable<HotSearchBean> getHotSearch();

    /** 按拍照识别出的文字搜题 */
    @FormUrlEncoded
    @POST("port/tiku/photo_search")
    Observable<QuestionSearchResultBean> getPhotoSearch(@Field("text") String text);


    // ---- coursecenter ----
    @POST("port/video/get_course_select_tab")
    Observable<JsonObject> getCourseSelectTab();

    /**
     * Overload with majors. Every filter and paging value is an int, and a token is sent in place
     * of a uid.
     */
    @FormUrlEncoded
    @POST("port/video/get_course_center")
    Observable<CourseCenterBean> getCourseCenterData(@Field("token") String token, @Field("type") int type, @Field("category") int category,
                                                     @Field("majors") int majors, @Field("page") int page, @Field("count") int count);

    /**
     * Same path without majors, so the server receives no majors field at all rather than a
     * default value.
     */
    @FormUrlEncoded
    @POST("port/video/get_course_center")
    Observable<CourseCenterBean> getCourseCenterData(@Field("token") String token, @Field("type") int type, @Field("category") int category,
                                                     @Field("page") int page, @Field("count") int count);

    /**
     * Detail by vid. uid is an int here.
     */
    @FormUrlEncoded
    @POST("port/video/getVideoDetail")
    Observable<CourseDetailDataBean> getCourseDetailData(@Field("vid") String vid, @Field("uid") int uid);

    /**
     * Sends kid and an int uid and returns raw JSON for the caller to walk.
     */
    @FormUrlEncoded
    @POST("port/video/get_video_chapter_sections")
    Observable<JsonObject> getVideoChapterAndSections(@Field("kid") String kid, @Field("uid") int uid);

    /**
     * Sends aid with an int uid and maps the response onto CoursePackageDetailsBean.
     */
    @FormUrlEncoded
    @POST("port/album/get_album_videos")
    Observable<CoursePackageDetailsBean> getCoursePackageDetailsData(@Field("aid") String aid, @Field("uid") int uid);

    /**
     * Paged comments for vid, using page and count.
     */
    @FormUrlEncoded
    @POST("port/comment/get_course_comments")
    Observable<CourseCommentsBean> getCourseEvaluate(@Field("vid") String vid, @Field("page") int page, @Field("count") int count);

    /**
     * Shares its name with the paged call above but posts uid and vid to get_my_course_comment.
     * Both return CourseCommentsBean.
     */
    @FormUrlEncoded
    @POST("port/comment/get_my_course_comment")
    Observable<CourseCommentsBean> getCourseEvaluate(@Field("uid") String uid, @Field("vid") String vid);

    /**
     * The courseId parameter goes out under the form name vid, and score is sent as text.
     */
    @FormUrlEncoded
    @POST("port/comment/add_course_comment")
    Observable<JsonObject> courseEvaluate(@Field("uid") String uid, @Field("vid") String courseId, @Field("content") String content, @Field("score") String score);

    /**
     * Sends id, type and source for uid. add_collection below also takes kid, and
     * remove_collection takes the same four fields as this call.
     */
    @FormUrlEncoded
    @POST("port/collection/is_collected")
    Observable<JsonObject> getCourseFavoriteData(@Field("uid") String uid, @Field("id") String id, @Field("type") String type, @Field("source") String source);

    @FormUrlEncoded
    @POST("port/collection/add_collection")
    Observable<JsonObject> favoriteCourseData(@Field("uid") String uid, @Field("id") String id, @Field("kid") String kid, @Field("type") String type, @Field("source") String source);

    @FormUrlEncoded
    @POST("port/collection/remove_collection")
    Observable<JsonObject> removeFavoriteCourseData(@Field("uid") String uid, @Field("id") String id, @Field("type") String type, @Field("source") String source);

    /**
     * The order goes as a JSON string in the order field, together with uid, from and address_id.
     */
    @FormUrlEncoded
    @POST("port/order/create_order")
    Observable<OrderInfoBean> createOrderData(@Field("order") String orderJson, @Field("uid") String uid, @Field("from") String from, @Field("address_id") String addressId);

    /**
     * Looks up by token and rechargeid. getPayChange sends the same rechargeid with a pay_type.
     */
    @FormUrlEncoded
    @POST("port/order/get_order_info")
    Observable<JsonObject> getOrderInfo(@Field("token") String token, @Field("rechargeid") String rechargeId);

    /**
     * Unlike the course-center calls, page and count are Strings here.
     */
    @FormUrlEncoded
    @POST("port/video/search")
    Observable<SearchResultBean> getSearchData(@Field("uid") String uid, @Field("page") String page, @Field("count") String count, @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("port/order/pay_change")
    Observable<JsonObject> getPayChange(@Field("rechargeid") String rechargeId, @Field("uid") String uid, @Field("pay_type") String payType);


    // ---- player ----
    @FormUrlEncoded
    @POST("port/note/get_course_notes")
    Observable<CourseNoteBean> getCourseNoteData(@Field("id") String id, @Field("page") int page, @Field("count") int count);

    /**
     * Multipart variant of commit_note. Each map entry becomes a part named by its key, so the
     * caller supplies all field names.
     */
    @Multipart
    @POST("port/note/commit_note")
    Observable<JsonObject> commitLiveNote(@PartMap Map<String, RequestBody> params);

    /**
     * Form-encoded variant of the same path. is_open and video_time_sec are ints written as text.
     */
    @FormUrlEncoded
    @POST("port/note/commit_note")
    Observable<JsonObject> commitCourseNote(@Field("uid") String uid, @Field("kid") String kid, @Field("zid") String zid,
                                            @Field("jid") String jid, @Field("note") String note, @Field("is_open") int isOpen,
                                            @Field("video_time_sec") int videoTimeSec);

    /**
     * Posts to insertMemo, although the method is named insertAssess. score, tags and content are
     * all Strings.
     */
    @FormUrlEncoded
    @POST("port/memo/insertMemo")
    Observable<JsonObject> insertAssess(@Field("uid") String uid, @Field("zhangid") String zhangid, @Field("jieid") String jieid,
                                        @Field("score") String score, @Field("tags") String tags, @Field("content") String content);

    /**
     * Sends only section_id, with no uid.
     */
    @FormUrlEncoded
    @POST("port/video/get_handout")
    Observable<JsonObject> getCourseHandoutData(@Field("section_id") String sectionId);

    /**
     * records is one String holding all the watch records, sent together with uid and source.
     */
    @FormUrlEncoded
    @POST("port/video/commit_watch_records")
    Observable<JsonObject> commitWatchRecords(@Field("uid") String uid, @Field("source") String source, @Field("records") String records);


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
    @FormUrlEncoded
    @POST("port/qa/get_course_qa")
    Observable<CourseQAListBean> getCourseQAData(@Field("video_id") String videoId, @Field("section_id") String sectionId,
                                                 @Field("type") String type, @Field("page") int page, @Field("count") int count,
                                                 @Field("qst_id") String qstId, @Field("uid") String uid);

    /**
     * The Java parameters title and description go out as qst_title and qst_description, along
     * with parent_id.
     */
    @FormUrlEncoded
    @POST("port/qa/put_course_qa")
    Observable<JsonObject> putCourseQA(@Field("uid") String uid, @Field("section_id") String sectionId, @Field("parent_id") String parentId,
                                       @Field("qst_title") String title, @Field("qst_description") String description);

    /**
     * Sends uid, qst_id and type to set_help and returns raw JSON.
     */
    @FormUrlEncoded
    @POST("port/qa/set_help")
    Observable<JsonObject> setQAHelp(@Field("uid") String uid, @Field("qst_id") String qstId, @Field("type") String type);

    /**
     * Paged favorites, mapped onto the same CourseQAListBean as getCourseQAData.
     */
    @FormUrlEncoded
    @POST("port/qa/get_qa_favorite")
    Observable<CourseQAListBean> getQAFavorite(@Field("uid") String uid, @Field("page") int page, @Field("count") int count);

    /**
     * This overload lists uid's questions and takes count before page.
     */
    @FormUrlEncoded
    @POST("port/qa/my_question_list")
    Observable<QaListBean> getQaList(@Field("uid") String uid, @Field("count") int count, @Field("page") int page);

    /**
     * Same name but a different path. It takes id and uid first, then page before count, the
     * reverse of the overload above.
     */
    @FormUrlEncoded
    @POST("port/qa/question_detail")
    Observable<QaListBean> getQaList(@Field("id") String id, @Field("uid") String uid, @Field("page") int page, @Field("count") int count);

    @FormUrlEncoded
    @POST("port/qa/get_user_identity")
    Observable<JsonObject> getUserIdentity(@Field("id") String id, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/qa/put_urge")
    Observable<JsonObject> putUrge(@Field("uid") String uid, @Field("id") String id);

    /**
     * type is the only int field. question_id and answer_id are both posted, along with source.
     */
    @FormUrlEncoded
    @POST("port/qa/put_zan")
    Observable<JsonObject> putZan(@Field("uid") String uid, @Field("type") int type, @Field("question_id") String questionId,
                                  @Field("answer_id") String answerId, @Field("source") String source);

    /**
     * Sends eight Strings, among them tag_type, source, parent_id, video_id and section_id.
     */
    @FormUrlEncoded
    @POST("port/qa/put_qa")
    Observable<JsonObject> putQa(@Field("uid") String uid, @Field("tag_type") String tagType, @Field("title") String title,
                                 @Field("content") String content, @Field("source") String source, @Field("parent_id") String parentId,
                                 @Field("video_id") String videoId, @Field("section_id") String sectionId);


    // ---- download ----


    // ---- studycenter ----
    @FormUrlEncoded
    @POST("port/ucenter/get_study_center")
    Observable<MyCourseBean> getStudyCenter(@Field("uid") int uid, @Field("page") int page, @Field("pagesize") int pagesize,
                                            @Field("orderby") String orderby, @Field("kctype") String kctype, @Field("cagegory") String cagegory,
                                            @Field("subject") String subject, @Field("studyrate") String studyrate, @Field("expire") String expire);

    /**
     * Takes uid as a String, although getStudyCenter above takes it as an int.
     */
    @FormUrlEncoded
    @POST("port/ucenter/get_my_course_class")
    Observable<CourseClassifyBean> getMyStudyCourseClass(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/ucenter/get_rank_list")
    Observable<JsonObject> getRankList(@Field("uid") String uid);

    /**
     * Note the order: type is sent before uid.
     */
    @FormUrlEncoded
    @POST("port/ucenter/get_study_center_info")
    Observable<JsonObject> getStudyCenterInfo(@Field("type") String type, @Field("uid") String uid);

    /**
     * pagesize and page are Strings, passed in that order.
     */
    @FormUrlEncoded
    @POST("port/ucenter/get_collection_list")
    Observable<CollectionsBean> getCollectionList(@Field("uid") String uid, @Field("pagesize") String pagesize, @Field("page") String page);

    /**
     * Maps the response onto PlanCourseBean from the studyplan package.
     */
    @FormUrlEncoded
    @POST("port/ucenter/get_plan_course")
    Observable<PlanCourseBean> getPlanCourse(@Field("uid") String uid);

    /**
     * Posts uid to the user path and maps the response onto UserInfo.
     */
    @FormUrlEncoded
    @POST("port/user/get_user_info")
    Observable<UserInfo> getUserInfo(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/video/get_my_recent_course")
    Observable<LearningProcessBean> getLearningProcess(@Field("uid") String uid);


    // ---- personal ----
    @FormUrlEncoded
    @POST("port/address/save_address")
    Observable<JsonObject> saveAddressData(@Field("uid") String uid, @Field("shouhuoren") String name, @Field("address_id") String addressId,
                                           @Field("mobile") String mobile, @Field("province") String province, @Field("area") String area,
                                           @Field("city") String city, @Field("address") String address, @Field("is_default") String isDefault);

    /**
     * Posts uid and maps the bought courses onto BuyCourseInfo.
     */
    @FormUrlEncoded
    @POST("port/ucenter/get_buy_courses")
    Observable<BuyCourseInfo> getBuyCourses(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/ucenter/get_message_list")
    Observable<MessageBean> getMessageList(@Field("uid") String uid);

    /**
     * Only uid is sent; no message id is included.
     */
    @FormUrlEncoded
    @POST("port/ucenter/set_message_read")
    Observable<JsonObject> setMessageRead(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/ucenter/get_my_order")
    Observable<MyOrderBean> getMyOrder(@Field("uid") String uid);

}
