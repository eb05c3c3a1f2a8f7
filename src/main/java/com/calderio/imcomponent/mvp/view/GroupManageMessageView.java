package com.calderio.imcomponent.mvp.view;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

/**
 * 群管理消息
 */
public interface GroupManageMessageView {

    /**
     * 获取申请列表之后自动刷新界面
     * @param list  消息列表
     */
    void onGetGroupManageMessage(List<TIMGroupPendencyItem> list);

    /**
     * 获取群系统消息的最后一条未读消息的时间
     * @param item  消息
     * @param unReadCount  未读个数
     */
    void onGetGroupManageLastMessage(TIMGroupPendencyItem item, long unReadCount);
}
