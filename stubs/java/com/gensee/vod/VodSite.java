// Stand-in for the Gensee SDK's VodSite (not served). There is no replay service here: the replay's
// id is the number the app asks for, its details are a fixed length (DURATION_MS), and its chat
// history is empty. Callbacks come on the main thread.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.ArrayList;
import java.util.List;

public class VodSite {
    public interface OnVodListener {
        void onChat(List<ChatMsg> chatMsgs);
        void onChatCensor(String type, String id);
        void onChatHistory(String vodId, List<ChatMsg> chatMsgs, int page, boolean more);
        void onDocInfo(List<DocInfo> docInfos);
        void onQaHistory(String vodId, List<QAMsg> qaMsgs, int page, boolean more);
        void onVodErr(int errCode);
        void onVodObject(String vodId);
        void onVodDetail(VodObject vodObject);
    }

    /** Length of every replay, in milliseconds (also used by VODPlayer). */
    public static final long DURATION_MS = 10 * 60 * 1000;
    private static final int ERR_NUMBER_UNEXIST = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        OnVodListener l = listener;
        String vodId = param.getNumber();
        main.post(() -> {
            if (TextUtils.isEmpty(vodId)) {
                l.onVodErr(ERR_NUMBER_UNEXIST);
            } else {
                l.onVodObject(vodId);
            }
        });
    }

    public void getVodDetail(String vodId) {
        OnVodListener l = listener;
        main.post(() -> l.onVodDetail(new VodObject(DURATION_MS, 0, DURATION_MS, 0)));
    }

    public void getChatHistory(String vodId, int page) {
        OnVodListener l = listener;
        main.post(() -> {
            if (TextUtils.isEmpty(vodId)) {
                l.onVodErr(ERR_NUMBER_UNEXIST);
            } else {
                l.onChatHistory(vodId, new ArrayList<>(), page, false);
            }
        });
    }
}
