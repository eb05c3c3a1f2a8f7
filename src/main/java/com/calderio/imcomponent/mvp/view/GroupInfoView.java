package com.calderio.imcomponent.mvp.view;

import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.List;

/**
 * 群资料
 */
public interface GroupInfoView{

    /**
     * 设置免打扰成功
     */
    void setReceiveMessageSuccess();

    /**
     * 群资料
     */
    void OnGroupInfoSuccess(TIMGroupDetailInfo groupInfo);

    /**
     * 获取群成员的资料返回
     */
    void onGroupMemberProfile(List<TIMUserProfile> profiles);

    /**
     * 获取群成员信息回调
     */
    void OnRoleAndMsgOpt(boolean isAdmin,String role);


}
