/*
 * Fetches group data from the IM SDK for the group detail screen and reports results back through
 * a GroupInfoView. Each method starts one async SDK request, and some chain a second one. Member
 * loading first gets member ids, then their profiles. Setting the receive option first looks up
 * the current user's own member record to get the identifier needed for the change. Errors are
 * only logged, so the view hears nothing when a request fails.
 */
package com.calderio.imcomponent.mvp.presenter;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.LogUtil;
import com.calderio.imcomponent.mvp.view.GroupInfoView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群资料控制器
 */

public class GroupDetailPresenter {

    /**
     * Every callback reports to this view; it is set once in the constructor.
     */
    GroupInfoView view;

    public GroupDetailPresenter(GroupInfoView view){
        this.view = view;

    }

    /**
     * 获取群详细资料
     * @param mGroupId 群id
     */
    public void getGroupInfoById(String mGroupId) {
        // 获取群详细资料
        ArrayList<String> groupList = new ArrayList<>();
        // The SDK takes a list, so the single id is wrapped in one.
        groupList.add(mGroupId);
        TIMGroupManager.getInstance().getGroupInfo(groupList, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e("获取服务器群组信息失败：" + i + s);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> list) {
                // Only the first result is passed on; an empty or missing list means the view is
                // never called.
                if (!CheckUtil.isEmpty(list)) {
                    LogUtil.e("获取服务器群组信息成功：");
                    TIMGroupDetailInfo ret = list.get(0);
                    view.OnGroupInfoSuccess(ret);
                }
            }
        });
    }
    /**
     * 获取群中全部成员的详情
     */
    public void getGroupMemberProfile( ArrayList<String> userIds){

        // Called by getGroupMembers with the collected ids, but it can also be called directly
        // with any list of user ids.
        TIMFriendshipManager.getInstance().getUsersProfile(userIds, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("获取群中全部成员详情失败"+code+desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // The profiles go to the view as the SDK returns them, with no filtering.
                view.onGroupMemberProfile(timUserProfiles);
            }
        });
    }

    /**
     * 获取群中全部成员
     */
    public void getGroupMembers(String mGroupId){
        // 获取群中全部成员
        TIMGroupManager.getInstance().getGroupMembers(mGroupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e("获取群中全部成员id失败" + i + s);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                ArrayList<String> tempMembers = new ArrayList<>();
                // Keeps only the user id of each member, in SDK order, for the profile lookup that
                // follows.
                for (TIMGroupMemberInfo item : timGroupMemberInfos) {
                   tempMembers.add(item.getUser());
                }
                getGroupMemberProfile(tempMembers);
            }
        });
    }

    /**
     * 获取当前用户段群身份
     * @param mGroupId 群id
     * @param currentId 当前id
     */
    public void getRoleByGroup(String mGroupId,String currentId){

        TIMGroupManager.getInstance().getSelfInfo(mGroupId, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e("获取群中角色失败" + i + s);
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                // Reads the numeric value of the member's receive-message option; the view gets it
                // as a String through concatenation.
                long role = timGroupSelfInfo.getRecvOpt().getValue();
                // The first argument is true when the group member record belongs to currentId.
                view.OnRoleAndMsgOpt(timGroupSelfInfo.getUser().equals(currentId),role+"");
            }
        });
    }

    /**
     * 置消息选项
     * @param mGroupId 群id
     * @param index 选择的index：0 接收并提示，1 不接收，其他 接收不提示
     */
    public void setIMReceiveMessage(String mGroupId, final int index){
        /**设置自身的群消息提示属性**/
        TIMGroupManager.getInstance().getSelfInfo(mGroupId, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e("获取群中角色失败" + i + s);
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                String identifier = timGroupSelfInfo.getUser();
                if(!CheckUtil.isEmpty(identifier)){
                    // Needs the user's own identifier from getSelfInfo. mGroupId is used inside
                    // this anonymous class, so it must stay effectively final.
                    TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(mGroupId,identifier);
                    // Turns index into a receive option: 0 gives ReceiveAndNotify, 1 gives
                    // NotReceive, and any other value, such as 2 or -1, gives ReceiveNotNotify.
                    if(index == 0){
                        param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveAndNotify);
                    }else if(index == 1){
                        param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.NotReceive);
                    }else {
                        param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveNotNotify);
                    }

                    // Only success notifies the view. A failure here, an empty identifier or a
                    // failed getSelfInfo all leave the view without a callback.
                    TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            LogUtil.e("设置自己的消息通知类型失败");
                        }

                        @Override
                        public void onSuccess() {
                            LogUtil.e("设置自己的消息通知类型成功");
                            view.setReceiveMessageSuccess();
                        }
                    });
                }
            }
        });

    }

}
