// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk.ext.group;

/** Per-group result of TIMGroupManager.getGroupInfo; result code 0 means found. */
public class TIMGroupDetailInfoResult extends TIMGroupDetailInfo {
    private final int resultCode;
    private final String resultInfo;

    public TIMGroupDetailInfoResult(int resultCode, String resultInfo, String groupId, String groupType, String groupName,
                                    String groupOwner, String introduction, String notification, String faceUrl,
                                    long memberNum, long createTime) {
        super(groupId, groupType, groupName, groupOwner, introduction, notification, faceUrl, memberNum, createTime);
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
