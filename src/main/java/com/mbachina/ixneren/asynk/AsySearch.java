/*
 * Fetches one video's details for a uid and vid with a blocking form POST on a background thread.
 * Back on the main thread, it posts the purchase flag and the broadcast start, end and playback
 * values to the default EventBus as a SendLiveMessageEventBus event. doInBackground returns null
 * on any exception or when flag is not 1. onPostExecute drops a null result and also does nothing
 * once the activity is finishing, so no event is posted in those cases.
 */
package com.mbachina.ixneren.asynk;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.domain.SendLiveMessageEventBus;

import org.greenrobot.eventbus.EventBus;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 查询课程的购买状态和直播时间，结果以 SendLiveMessageEventBus 发出
 */
public class AsySearch extends AsyncTask<Void, Void, JsonObject> {
    private final String uid;
    private final String vid;
    private final Activity activity;

    public AsySearch(String uid, String vid, Activity activity) {
        this.uid = uid;
        this.vid = vid;
        this.activity = activity;
    }

    @Override
    protected JsonObject doInBackground(Void... voids) {
        Request request = new Request.Builder()
                .url(Constants.VIDEO_DETAIL)
                .post(new FormBody.Builder().add("uid", uid).add("vid", vid).build())
                .build();
        // try-with-resources closes the response after its body has been read. An exception from
        // the call, the parse or a missing flag, data or video field ends in the catch and returns
        // null.
        try (Response response = RetrofitSingleton.getOkHttpClient().newCall(request).execute()) {
            JsonObject result = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Only flag 1 yields data.video; any other flag returns null, just as a failure does.
            return result.get("flag").getAsInt() == 1 ? result.getAsJsonObject("data").getAsJsonObject("video") : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JsonObject video) {
        // Checking isFinishing keeps an event from being posted after the screen has started
        // closing.
        if (video == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new SendLiveMessageEventBus(video.get("is_buy").getAsInt(),
                string(video.get("broadcast_time")), string(video.get("broadcast_endtime")), string(video.get("live_playback_url"))));
    }

    /**
     * Maps a missing field or a JSON null to null, where getAsString on a JSON null would throw.
     */
    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
