// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupTipsElem extends TIMElem {
    TIMGroupTipsType tipsType = TIMGroupTipsType.Invalid;
    String groupId, groupName, opUser;
    long memberNum;
    final List<String> users = new ArrayList<>();
    final List<TIMGroupTipsElemMemberInfo> memberInfos = new ArrayList<>();

    public TIMGroupTipsElem() {
        type = TIMElemType.GroupTips;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOpUser() {
        return opUser;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public List<String> getUserList() {
        return users;
    }

    public List<TIMGroupTipsElemMemberInfo> getMemberInfoList() {
        return memberInfos;
    }
}
