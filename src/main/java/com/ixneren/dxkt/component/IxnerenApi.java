package com.ixneren.dxkt.component;

import com.google.gson.JsonObject;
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
    /** 距联考的天数文字，data 为字符串 */
    @POST("port/tiku/exam_time")
    Observable<JsonObject> getExamTime();

    @FormUrlEncoded
    @POST("port/tiku/study_info")
    Observable<DoQusetionInfoBean> getDoQusetionsInfo(@Field("uid") String uid);

    @POST("port/tiku/subject")
    Observable<SubjectBean> getSubject();

    @FormUrlEncoded
    @POST("port/tiku/tool")
    Observable<QuestionToolBean> getTool(@Field("subject_id") String subjectId);

    /** point_id 为 null 时取第一层知识点 */
    @FormUrlEncoded
    @POST("port/tiku/knowledge_point")
    Observable<JsonObject> getKnowledgePoint(@Field("uid") String uid, @Field("subject_id") String subjectId, @Field("point_id") String pointId);

    @FormUrlEncoded
    @POST("port/tiku/special_exercise")
    Observable<JsonObject> getSpecialExercise(@Field("uid") String uid, @Field("subject_id") String subjectId, @Field("point_id") String pointId);

    @FormUrlEncoded
    @POST("port/tiku/intelligent_exercise")
    Observable<JsonObject> getIntelligentExercise(@Field("subject_id") String subjectId, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/tiku/paper_list")
    Observable<QuestionPaperListBean> getPaper(@Field("type") String type, @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("port/tiku/paper")
    Observable<ExamPaperBean> getExamPaper(@Field("paper_id") String paperId);

    @FormUrlEncoded
    @POST("port/tiku/paper")
    Observable<ExamPaperBean> getExamPaper(@Field("paper_id") String paperId, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/tiku/add_favorite")
    Observable<JsonObject> addFavorite(@Field("uid") String uid, @Field("question_id") String questionId);

    /** record 为各部分各题作答的 JSON，time 为考试剩余秒数或练习用时 */
    @FormUrlEncoded
    @POST("port/tiku/submit")
    Observable<SubmitRecordBackBean> submitQuestionRecord(@Field("uid") String uid, @Field("paper_id") String paperId, @Field("record_id") String recordId, @Field("record") String record, @Field("time") String time);

    @FormUrlEncoded
    @POST("port/tiku/question_detail")
    Observable<QuestionSingleChoiceBean> getQuestionDetails(@Field("uid") String uid, @Field("question_id") String questionId);

    @FormUrlEncoded
    @POST("port/tiku/question_detail")
    Observable<QuestionSubjectiveBean> getQuestionSubDetails(@Field("uid") String uid, @Field("question_id") String questionId);

    @FormUrlEncoded
    @POST("port/tiku/question_detail")
    Observable<QuestionClozeReadBean> getQuestionClozeDetails(@Field("uid") String uid, @Field("question_id") String questionId);

    @FormUrlEncoded
    @POST("port/tiku/favorite_count")
    Observable<ErrorQuestionClassifyBean> getCollectionCount(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/tiku/error_count")
    Observable<ErrorQuestionClassifyBean> getErrorCount(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("port/tiku/error_list")
    Observable<ErrorLiseBean> getErrorList(@Field("uid") int uid, @Field("subject_id") String subjectId, @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("port/tiku/del_error")
    Observable<JsonObject> delErrorQuestion(@Field("uid") String uid, @Field("fault_id") String faultId);

    @FormUrlEncoded
    @POST("port/tiku/favorite_list")
    Observable<CollectionLiseBean> getFavoriteList(@Field("uid") int uid, @Field("subject_id") String subjectId, @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("port/tiku/remove_favorite")
    Observable<JsonObject> removeFavorite(@Field("uid") String uid, @Field("favorite_id") String favoriteId);

    @FormUrlEncoded
    @POST("port/tiku/search")
    Observable<QuestionSearchResultBean> getSearch(@Field("keyword") String keyword);

    @POST("port/tiku/hot_search")
    Observable<HotSearchBean> getHotSearch();

    /** 按拍照识别出的文字搜题 */
    @FormUrlEncoded
    @POST("port/tiku/photo_search")
    Observable<QuestionSearchResultBean> getPhotoSearch(@Field("text") String text);


    // ---- coursecenter ----


    // ---- player ----


    // ---- live ----


    // ---- qa ----


    // ---- download ----


    // ---- studycenter ----


    // ---- personal ----

}
