/*
 * Turns IM group tips into observer notifications for the UI. A single shared instance registers
 * itself as the group event listener on a user config, and each tips event is dispatched by its
 * type. Group add, delete and info-change events become NotifyCmd objects that carry a GroupIdName
 * and are pushed to every registered Observer. Member join, quit and update events are only
 * logged. The message listener in this package also calls the add and delete methods directly, so
 * notifications come from both places.
 */
package com.calderio.imcomponent.event;

import com.android.basiclib.uitls.Log.LogUtil;
import com.calderio.imcomponent.bean.GroupIdName;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemMemberInfo;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

// 群事件监听，通过观察者模式通知群的增加、解散和资料变更
public class GroupEvent extends Observable implements TIMGroupEventListener {

    private final String TAG = "GroupInfo";

    /**
     * This instance is created eagerly and getInstance always returns it, so observers added here
     * also see events raised by the message listener.
     */
    private static GroupEvent instance = new GroupEvent();

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        return instance;
    }

    //注册IM监听器
    public TIMUserConfig init(TIMUserConfig userConfig) {
        // The same config object is returned, so the caller can keep setting options on it.
        userConfig.setGroupEventListener(this);
        LogUtil.w("收到群消息：设置监听完成");
        return userConfig;
    }


    //////////////////////////////////
    //事件监听器，用于监听界面上的特定事件变化，如新成员入群
    //////////////////////////////////

    //被观察者通知命令
    public enum NotifyType {
        /**
         * Observers check this value to decide how to apply the GroupIdName payload.
         */
        REFRESH, ADD, DEL, UPDATE
    }

    /**
     * This is an inner, non-static class with a package-private constructor, so commands are built
     * only inside this package, here by the group event methods.
     */
    public class NotifyCmd {
        public final NotifyType type;
        public final GroupIdName data;

        NotifyCmd(NotifyType type, GroupIdName object) {
            this.type = type;
            this.data = object;
        }
    }


    /**
     * 新成员入群事件
     *
     * @param groupId     群组Id标识
     * @param memberInfos 新入群的成员信息
     */
    public void onMemberJoin(String groupId, List<TIMGroupTipsElemMemberInfo> memberInfos) {
        // Member changes are only logged and are never sent to observers.
        LogUtil.w("收到群消息：onMemberJoin");
    }

    /**
     * 成员退群事件
     *
     * @param groupId 群组Id标识
     * @param userIds 退群的成员Id列表
     */
    public void onMemberQuit(String groupId, List<String> userIds) {
        LogUtil.w("收到群消息：onMemberQuit");
    }

    /**
     * 成员信息更新事件
     *
     * @param groupId     群组Id标识
     * @param memberInfos 成员资料信息更新
     */
    public void onMemberUpdate(String groupId, List<TIMGroupTipsElemMemberInfo> memberInfos) {
        LogUtil.w("收到群消息：onMemberUpdate");
    }

    /**
     * 群组增加事件
     *
     * @param groupId 群组、房间Id标识
     */
    public void onGroupAdd(String groupId, String groupName, String groupMemberNum) {
        LogUtil.w("收到群消息：onGroupAdd");
        // setChanged must come before notifyObservers, otherwise Observable skips the notification
        // and no observer is called.
        setChanged();
        GroupIdName groupIdName = new GroupIdName(groupId,groupName,groupMemberNum) ;
        // Observable calls each observer synchronously on the calling thread before this method
        // returns.
        notifyObservers(new NotifyCmd(NotifyType.ADD, groupIdName));
    }

    /**
     * 群组资料变更事件
     *
     * @param groupId 群组Id标识
     */
    public void onGroupUpdate(String groupId, String groupName, String groupMemberNum) {
        LogUtil.w("收到群消息：onGroupUpdate");
        setChanged();
        GroupIdName groupIdName = new GroupIdName(groupId,groupName,groupMemberNum) ;
        notifyObservers(new NotifyCmd(NotifyType.UPDATE, groupIdName));
    }

    /**
     * 群被解散事件
     *
     * @param groupId 群组Id标识
     */
    public void onGroupDelete(String groupId, String groupName, String groupMemberNum) {
        LogUtil.w("收到群消息：onGroupDelete");
        setChanged();
        GroupIdName groupIdName = new GroupIdName(groupId,groupName,groupMemberNum) ;
        notifyObservers(new NotifyCmd(NotifyType.DEL, groupIdName));
    }

    /**
     * 群提示消息事件
     *
     * @param groupTipsElem 群组Tips
     */
    @Override
    public void onGroupTipsEvent(TIMGroupTipsElem groupTipsElem) {
        // ---------------------------------------------------------------------
        LogUtil.w("收到群消息：群的消息通知------------");
        // ---------------------------------------------------------------------
        TIMGroupTipsType timGroupTipsType = groupTipsElem.getTipsType(); // 获取群消息类型
        String groupId = groupTipsElem.getGroupId(); // 获取群id
        String groupName = groupTipsElem.getGroupName(); // 获取群名称
        // The count arrives as a long and is later turned into a decimal string, so 12 is passed
        // on as "12".
        long groupMemberNum = groupTipsElem.getMemberNum(); // 获取群成员数
        List<String> userIds = groupTipsElem.getUserList() ; // 获取退出成员列表
        List<TIMGroupTipsElemMemberInfo> memberInfos = groupTipsElem.getMemberInfoList() ;

        // 触发事件的判定
        // ---------------------------------------------------------------------
        if (timGroupTipsType == TIMGroupTipsType.Join) {// 新成员入群事件
            onMemberJoin(groupId, memberInfos);
        } else if (timGroupTipsType == TIMGroupTipsType.Quit) {// 成员退群事件
            onMemberQuit(groupId, userIds);
        } else if (timGroupTipsType == TIMGroupTipsType.ModifyMemberInfo) { // 成员信息更新事件
            onMemberUpdate(groupId, memberInfos);
        } else if (timGroupTipsType == TIMGroupTipsType.AaddGroup) { // 群组增加事件
            onGroupAdd(groupId,groupName,groupMemberNum + "");
        } else if (timGroupTipsType == TIMGroupTipsType.DelGroup) { // 群被解散事件
            onGroupDelete(groupId,groupName,groupMemberNum + "");
        } else if (timGroupTipsType == TIMGroupTipsType.ModifyGroupInfo) { // 群组资料变更事件
            onGroupUpdate(groupId,groupName,groupMemberNum + "");
        }
        // ---------------------------------------------------------------------
    }

}
