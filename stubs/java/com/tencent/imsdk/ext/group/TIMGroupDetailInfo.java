// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private final String groupId, groupType, groupName, groupOwner, introduction, notification, faceUrl;
    private final long memberNum, createTime;

    protected TIMGroupDetailInfo(String groupId, String groupType, String groupName, String groupOwner, String introduction,
                                 String notification, String faceUrl, long memberNum, long createTime) {
        this.groupId = groupId;
        this.groupType = groupType;
        this.groupName = groupName;
        this.groupOwner = groupOwner;
        this.introduction = introduction;
        this.notification = notification;
        this.faceUrl = faceUrl;
        this.memberNum = memberNum;
        this.createTime = createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public String getGroupIntroduction() {
        return introduction;
    }

    public String getGroupNotification() {
        return notification;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public long getMemberNum() {
        return memberNum;
    }

    /** Seconds. */
    public long getCreateTime() {
        return createTime;
    }
}
