package com.hyphenate.chat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the chat service (in memory, in this process): a message with its body and attributes. */
public class EMMessage {
    public enum Type { TXT, IMAGE, CMD }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    private final Type type;
    private final Map<String, Object> attributes = new HashMap<>();
    private ChatType chatType = ChatType.Chat;
    private Direct direct = Direct.SEND;
    private EMMessageBody body;
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private boolean unread;

    private EMMessage(Type type) {
        this.type = type;
    }

    /**
     * This leaves the sender unset. The chat SDK's createSendMessage fills in the logged-in user
     * as the sender when it creates the message.
     */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    public static EMMessage createImageSendMessage(String imagePath, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(new File(imagePath)));
        message.setTo(to);
        return message;
    }

    /** The copy a recipient gets: received and unread. */
    EMMessage received() {
        EMMessage copy = new EMMessage(type);
        copy.attributes.putAll(attributes);
        copy.chatType = chatType;
        copy.direct = Direct.RECEIVE;
        copy.body = body;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.unread = true;
        return copy;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    /** The sender; a message sent without one is sent by the logged-in user. */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
