// Stand-in for the Gensee live SDK's Player (not served). There is no live service here: join
// reports success, leave reports a normal leave, a chat message sent is reported as sent (not echoed
// back through OnChatListener: the live screen adds its own message on that report), a vote submitted
// is accepted. Callbacks come on the main thread, after the call returns.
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
import com.gensee.vote.VotePlayerGroup;

public class Player {
    private static final int JOIN_OK = 6;
    private static final int LEAVE_NORMAL = 1;
    private static final int VOTE_SUBMIT_OK = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPlayListener playListener;
    private OnVoteListener voteListener;
    private UserInfo self;
    private String curIdc = "";

    public boolean join(Context context, InitParam param, OnPlayListener listener) {
        playListener = listener;
        self = new UserInfo(param.getUserId(), param.getNickName(), RoleType.ATTENDEE);
        main.post(() -> listener.onJoin(JOIN_OK));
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

    public boolean voteSubmit(VotePlayerGroup group) {
        OnVoteListener listener = voteListener;
        if (listener != null) {
            main.post(() -> listener.onVoteSubmitRet(VOTE_SUBMIT_OK));
        }
        return true;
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
