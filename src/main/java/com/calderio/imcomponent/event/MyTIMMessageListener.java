/*
 * Handles each batch of incoming IM messages. Messages that are not custom may raise a local
 * notification, and group tips or group system messages become group add or delete events on the
 * shared GroupEvent. For group conversations the notification waits for an asynchronous lookup of
 * the user's receive option in that group, so it can appear after this method has returned.
 * Messages from other conversation types, and group messages with an empty peer id, are notified
 * at once. The type checks and event data use only the first element of each message.
 */
package com.calderio.imcomponent.event;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.LogUtil;
import com.calderio.imcomponent.utils.PushUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.List;

public class MyTIMMessageListener implements TIMMessageListener {
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // An empty batch skips all processing.
        if (!CheckUtil.isEmpty(list)){
            // Every message of the batch is inspected for notification and group events.
            for (final TIMMessage message : list) {
                // 自定义消息不提示
                if(message.getElement(0).getType() != TIMElemType.Custom){

                    if (message.getConversation().getType() == TIMConversationType.Group){
                        String groupId = message.getConversation().getPeer();
                        // Without a group id the receive option cannot be looked up, so the
                        // message is notified directly.
                        if (CheckUtil.isEmpty(groupId)){
                            PushUtil.getInstance().PushNotify(message);
                        }else {
                            // The lookup is asynchronous, and the message is final so this
                            // callback can still notify it later.
                            TIMGroupManager.getInstance().getSelfInfo(groupId, new TIMValueCallBack<TIMGroupSelfInfo>() {
                                @Override
                                public void onError(int i, String s) {
                                    // When the lookup fails, the message is only logged and no
                                    // notification is shown.
                                    LogUtil.e("获取群中角色失败"+ i + s);
                                }

                                @Override
                                public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                                    // A receive option value of 0 counts as receive with
                                    // notification, and any other value suppresses the popup.
                                    if (timGroupSelfInfo.getRecvOpt().getValue() == 0){
                                        //只有接收消息才有提示
                                        PushUtil.getInstance().PushNotify(message);
                                    }else {
                                        LogUtil.w("查询到你的这个群的接受方式是接受但是不提示，这里不做弹窗");
                                    }
                                }
                            });
                        }
                    }else {
                        // Messages from non-group conversations are notified without any lookup.
                        PushUtil.getInstance().PushNotify(message);
                    }
                    // This check is separate from the notification branch above, so a group tips
                    // or system message can both raise a notification and fire a group event.
                    if (message.getElement(0).getType() == TIMElemType.GroupTips || message.getElement(0).getType() == TIMElemType.GroupSystem){
                        LogUtil.w("收到群消息，MessageListener的监听----->接收有关群的系统消息");
                        // 群创建/解散
                        if (message.getElement(0) instanceof TIMGroupTipsElem){
                            TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) message.getElement(0) ;
                            // ---------------------------------------------------------------------
                            TIMGroupTipsType timGroupTipsType = tipsElem.getTipsType(); // 获取群消息类型
                            String groupId = tipsElem.getGroupId(); // 获取群id
                            String groupName = tipsElem.getGroupName() ;
                            // 触发事件的判定
                            if (timGroupTipsType == TIMGroupTipsType.AaddGroup) { // 群组增加事件
                                LogUtil.w("收到群消息，MessageListener的监听----->创建群消息");
                                // The member count is not read here, so observers receive "0".
                                GroupEvent.getInstance().onGroupAdd(groupId,groupName,"0");
                            }else if (timGroupTipsType == TIMGroupTipsType.DelGroup) {
                                LogUtil.w("收到群消息，MessageListener的监听----->群被解散");
                                GroupEvent.getInstance().onGroupDelete(groupId,groupName,"0");
                            }
                        }else if (message.getElement(0) instanceof TIMGroupSystemElem){
                            TIMGroupSystemElem tipsElem = (TIMGroupSystemElem) message.getElement(0) ;
                            // ---------------------------------------------------------------------
                            String groupId = tipsElem.getGroupId(); // 获取群id
                            // 触发事件的判定
                            if (tipsElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) { // 群组解散事件
                                LogUtil.w("收到群消息，MessageListener2的监听----->群被解散");
                                // The system element gives no group name here, so observers get an
                                // empty name.
                                GroupEvent.getInstance().onGroupDelete(groupId,"","0");
                            }else if (tipsElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE) {
                                // 群创建事件
                                LogUtil.w("收到群消息，MessageListener2的监听----->创建群消息");
                                GroupEvent.getInstance().onGroupAdd(groupId,"","0");
                            }else if (tipsElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE) { // 用户主动退群
                                LogUtil.w("收到群消息，MessageListener2的监听----->主动退群");
                                // Quitting is reported to observers with the same DEL command as a
                                // dissolved group.
                                GroupEvent.getInstance().onGroupDelete(groupId,"","0");
                            }
                        }
                    }
                }
            }
        }
        // Returning false lets any other message listeners registered with the SDK also see this
        // batch.
        return false;
    }

}
