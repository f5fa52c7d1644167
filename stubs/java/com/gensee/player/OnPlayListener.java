// Stand-in for the Gensee SDK's OnPlayListener (not served): live room callbacks the app implements.
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {
    void onJoin(int result);
    void onUserJoin(UserInfo userInfo);
    void onUserLeave(UserInfo userInfo);
    void onUserUpdate(UserInfo userInfo);
    void onRosterTotal(int total);
    void onReconnecting();
    void onLeave(int reason);
    void onCaching(boolean isCaching);
    void onErr(int errCode);
    void onDocSwitch(int docType, String docName);
    void onVideoBegin();
    void onVideoEnd();
    void onVideoSize(int width, int height, boolean isAs);
    void onAudioLevel(int level);
    void onSubject(String subject);
    void onPageSize(int pos, int w, int h);
    void onVideoDataNotify();
    void onPublicMsg(BroadCastMsg msg);
    void onLiveText(String language, String text);
    void onRollcall(int timeout);
    void onLottery(int cmd, String info);
    void onFileShare(int cmd, String fileName, String fileUrl);
    void onFileShareDl(int ret, String fileUrl, String fileSavePath);
    void onInvite(int type, boolean isOpen);
    void onMicNotify(int notify);
    void onCameraNotify(int notify);
    void onScreenStatus(boolean isAs);
    void onModuleFocus(int focus);
    void onIdcList(List<PingEntity> list);
    void onThirdVote(String url);
    void onRewordEnable(boolean enable, boolean otherEnable);
    void onRedBagTip(RewardResult result);
    void onGotoPay(PayInfo payInfo);
    void onGetUserInfo(UserInfo[] users);
    void onLiveInfo(LiveInfo liveInfo);
    void onPublish(boolean isPlaying);
}
