// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk.ext.group;

/** Per-group result of TIMGroupManager.getGroupInfo; a group that does not exist has no name and owner. */
public class TIMGroupDetailInfoResult extends TIMGroupDetailInfo {
    public TIMGroupDetailInfoResult(String groupName, String groupOwner) {
        super(groupName, groupOwner);
    }
}
