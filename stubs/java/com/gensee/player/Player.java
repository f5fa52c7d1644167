// Stand-in for the Gensee live SDK's Player (not served). The server stand-in (System.getProperty("ixneren.server"))
// plays the live service's part for votes: after a join the room's vote, if it has one that the user hasn't answered
// (gensee/vote), is published to the vote listener, and a vote submitted is sent there with the chosen answers
// (gensee/vote_submit). Otherwise: join reports success, leave reports a normal leave, a chat message sent is reported
// as sent (not echoed back through OnChatListener: the live screen adds its own message on that report). Callbacks
// come on the main thread, after the call returns.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Player {
    private static final int JOIN_OK = 6;
    private static final int LEAVE_NORMAL = 1;
    private static final int VOTE_SUBMIT_OK = 0;
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPlayListener playListener;
    private OnVoteListener voteListener;
    private UserInfo self;
    private String number;
    private String curIdc = "";

    public boolean join(Context context, InitParam param, OnPlayListener listener) {
        playListener = listener;
        self = new UserInfo(param.getUserId(), param.getNickName(), RoleType.ATTENDEE);
        number = param.getNumber();
        main.post(() -> listener.onJoin(JOIN_OK));
        new Thread(() -> {
            JsonObject reply = call("gensee/vote", new FormBody.Builder().add("number", number)
                    .add("user_id", String.valueOf(self.getId())).build());
            if (reply != null && reply.get("flag").getAsInt() == 1) {
                VotePlayerGroup group = new Gson().fromJson(reply.get("data"), VotePlayerGroup.class);
                main.post(() -> {
                    OnVoteListener voted = voteListener;
                    if (voted != null) {
                        voted.onVotePublish(group);
                    }
                });
            }
        }).start();
        return true;
    }

    public boolean leave() {
        OnPlayListener listener = playListener;
        if (listener != null) {
            main.post(() -> listener.onLeave(LEAVE_NORMAL));
        }
        return true;
    }

    public void release(Context context) {
        playListener = null;
        voteListener = null;
    }

    public void setGSVideoView(GSVideoView view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void setOnVoteListener(OnVoteListener listener) {
        voteListener = listener;
    }

    public void setOnChatListener(OnChatListener listener) {
    }

    public UserInfo getSelfInfo() {
        return self;
    }

    public boolean chatToPublic(ChatMsg msg, OnTaskRet ret) {
        main.post(() -> ret.onTaskRet(true, 0, null));
        return true;
    }

    /** Sends each question's chosen options (or typed answer) to the live service, then reports the submit. */
    public boolean voteSubmit(VotePlayerGroup group) {
        JsonArray answers = new JsonArray();
        for (VotePlayerQuestion question : group.getM_questions()) {
            JsonArray chosen = new JsonArray();
            for (VotePlayerAnswer answer : question.getM_answers()) {
                if (answer.isM_bChoose()) {
                    chosen.add(answer.getM_strText());
                }
            }
            if (question.getM_strAnwser() != null) {
                chosen.add(question.getM_strAnwser());
            }
            answers.add(chosen);
        }
        long userId = self == null ? 0 : self.getId();
        new Thread(() -> {
            JsonObject reply = call("gensee/vote_submit", new FormBody.Builder().add("number", String.valueOf(number))
                    .add("user_id", String.valueOf(userId)).add("answers", answers.toString()).build());
            OnVoteListener listener = voteListener;
            if (reply != null && reply.get("flag").getAsInt() == 1 && listener != null) {
                main.post(() -> listener.onVoteSubmitRet(VOTE_SUBMIT_OK));
            }
        }).start();
        return true;
    }

    /** POSTs to the live service's path; null when it can't be reached. */
    private static JsonObject call(String path, FormBody form) {
        HttpUrl server = HttpUrl.parse(String.valueOf(System.getProperty("ixneren.server")));
        if (server == null) {
            return null;
        }
        try (Response response = HTTP.newCall(new Request.Builder().url(server.resolve(path)).post(form).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public String getCurIdc() {
        return curIdc;
    }

    public void setIdcId(String idcId, OnTaskRet ret) {
        curIdc = idcId;
        if (ret != null) {
            main.post(() -> ret.onTaskRet(true, 0, null));
        }
    }
}
