// Stand-in for the Gensee SDK's ChatMsg (not served): one chat message.
package com.gensee.entity;

public class ChatMsg {
    private final long senderId;
    private final String sender;
    private final String content;
    private final String richText;
    private String id;
    private int chatMsgType;
    private int senderRole;
    private long timeStamp;

    public ChatMsg(long senderId, String sender, String content, String richText, boolean censored) {
        this.senderId = senderId;
        this.sender = sender;
        this.content = content;
        this.richText = richText;
    }

    public String getSender() { return sender; }
    public String getRichText() { return richText; }
    public void setId(String id) { this.id = id; }
    public void setChatMsgType(int chatMsgType) { this.chatMsgType = chatMsgType; }
    public int getSenderRole() { return senderRole; }
    public void setSenderRole(int senderRole) { this.senderRole = senderRole; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
}
