// Stand-in for the Gensee SDK's OnChatListener (not served): live chat callbacks the app implements.
package com.gensee.player;

import com.gensee.entity.ChatMsg;

public interface OnChatListener {
    void onChatWithPerson(ChatMsg msg);
    void onChatWithPublic(ChatMsg msg);
    void onMute(boolean isMute);
    void onRoomMute(boolean isMute);
    void onReconnection();
    void onPublish(boolean isPlaying);
    void onChatcensor(String type, String id);
}
