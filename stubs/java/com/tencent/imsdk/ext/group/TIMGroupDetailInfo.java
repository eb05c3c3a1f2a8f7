// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private final String groupName, groupOwner;

    protected TIMGroupDetailInfo(String groupName, String groupOwner) {
        this.groupName = groupName;
        this.groupOwner = groupOwner;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupOwner() {
        return groupOwner;
    }
}
