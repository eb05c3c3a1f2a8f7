/*
 * Subclasses supply display data, unread counts and navigation, while this class fixes equality
 * from type and identify and orders by last message time.
 */
package com.calderio.imcomponent.bean;

import android.content.Context;

import com.tencent.imsdk.TIMConversationType;

/**
 * 会话数据：同类型同标识为同一会话，按最后消息时间倒序排列
 */
public abstract class Conversation implements Comparable<Conversation> {

    protected TIMConversationType type;
    /**
     * 会话对象id（用户或群）
     */
    protected String identify;
    /**
     * 会话名称（群名）
     */
    protected String name;

    public String getIdentify() {
        return identify;
    }

    /**
     * 头像资源
     */
    public abstract int getAvatar();

    public abstract String getFaceUrl();

    public abstract String getName();

    public abstract long getUnreadNum();

    public abstract String getLastMessageSummary();

    /**
     * 最后一条消息（或草稿）的时间，单位秒
     */
    public abstract long getLastMessageTime();

    /**
     * 跳转到聊天界面
     */
    public abstract void navToDetail(Context context);

    public abstract void readAllMessage();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Conversation)) return false;
        Conversation that = (Conversation) o;
        // name is ignored, so two instances for the same peer or group are equal even if one holds
        // an outdated name; a null identify equals only another null.
        return type == that.type && (identify == null ? that.identify == null : identify.equals(that.identify));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal conversations hash alike.
        return 31 * (type == null ? 0 : type.hashCode()) + (identify == null ? 0 : identify.hashCode());
    }

    @Override
    public int compareTo(Conversation another) {
        // The arguments are reversed so the newest sorts first; for example, times 200 and 100
        // sort 200 first. Two different conversations with the same time compare as 0 here.
        return Long.compare(another.getLastMessageTime(), getLastMessageTime());
    }
}
