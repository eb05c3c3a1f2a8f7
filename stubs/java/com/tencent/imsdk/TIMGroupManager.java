// Stands in for the Tencent IM SDK (TIM v4 API): the real SDK needs Android-only native code and the IM cloud.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups of the in-memory cloud. Create, delete and quit reach the acting user as group system
 * messages; a group info change as a group tips message and group event.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Map<String, Group> groups = new HashMap<>();
    private long nextId;

    private static class Group {
        String id, name, owner;
        final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();
    }

    public static class CreateGroupParam {
        final String groupName;
        List<TIMGroupMemberInfo> members;

        /**
         * groupType, notification and introduction are dropped here. The real SDK stores them, and
         * the group type sets how the group behaves.
         */
        public CreateGroupParam(String groupType, String groupName) {
            this.groupName = groupName;
        }

        public CreateGroupParam setNotification(String notification) {
            return this;
        }

        public CreateGroupParam setIntroduction(String introduction) {
            return this;
        }

        public CreateGroupParam setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
            return this;
        }
    }

    public static class ModifyMemberInfoParam {
        final String groupId, identifier;
        TIMGroupReceiveMessageOpt receiveMessageOpt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public ModifyMemberInfoParam setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            receiveMessageOpt = opt;
            return this;
        }
    }

    public static class ModifyGroupInfoParam {
        final String groupId;
        String groupName;

        public ModifyGroupInfoParam(String groupId) {
            this.groupId = groupId;
        }

        public ModifyGroupInfoParam setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** 0 when the login user is a member of the group, else the error code. */
    synchronized int check(String groupId) {
        String user = TIMManager.getInstance().user;
        Group g = groups.get(groupId);
        return user == null ? 6014 : g == null ? 10010 : g.members.containsKey(user) ? 0 : 10007;
    }

    synchronized String name(String groupId) {
        Group g = groups.get(groupId);
        return g == null || g.name == null ? "" : g.name;
    }

    public void createGroup(CreateGroupParam p, TIMValueCallBack<String> cb) {
        String user = TIMManager.getInstance().user;
        if (user == null || p == null || p.groupName == null || p.groupName.isEmpty()) {
            TIMManager.fail(cb, user == null ? 6014 : 6017);
            return;
        }
        Group g = new Group();
        synchronized (this) {
            // Ids here come from a per-process counter, so they repeat after a restart. The real
            // cloud assigns group ids.
            g.id = "@TGS#" + ++nextId;
            g.name = p.groupName;
            g.owner = user;
            g.members.put(user, new TIMGroupMemberInfo(user));
            if (p.members != null) for (TIMGroupMemberInfo m : p.members) g.members.put(m.getUser(), m.copy());
            groups.put(g.id, g);
        }
        TIMManager.done(cb, g.id);
        system(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE, g.id);
    }

    /** Unknown ids come back without name and owner. */
    public synchronized void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        if (TIMManager.getInstance().user == null) {
            TIMManager.fail(cb, 6014);
            return;
        }
        List<TIMGroupDetailInfoResult> list = new ArrayList<>();
        for (String id : groupIds) {
            Group g = groups.get(id);
            list.add(g == null ? new TIMGroupDetailInfoResult(null, null) : new TIMGroupDetailInfoResult(g.name, g.owner));
        }
        TIMManager.done(cb, list);
    }

    public synchronized void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        int code = check(groupId);
        if (code != 0) {
            TIMManager.fail(cb, code);
            return;
        }
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (TIMGroupMemberInfo m : groups.get(groupId).members.values()) list.add(m.copy());
        TIMManager.done(cb, list);
    }

    public synchronized void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        int code = check(groupId);
        if (code != 0) TIMManager.fail(cb, code);
        else TIMManager.done(cb, new TIMGroupSelfInfo(groups.get(groupId).members.get(TIMManager.getInstance().user)));
    }

    /** Members change their own entry; the owner may change anyone's. */
    public synchronized void modifyMemberInfo(ModifyMemberInfoParam p, TIMCallBack cb) {
        String user = TIMManager.getInstance().user;
        int code = check(p.groupId);
        Group g = groups.get(p.groupId);
        TIMGroupMemberInfo m = code == 0 ? g.members.get(p.identifier) : null;
        if (code == 0) code = m == null ? 6017 : user.equals(p.identifier) || user.equals(g.owner) ? 0 : 10007;
        if (code != 0) {
            TIMManager.fail(cb, code);
            return;
        }
        if (p.receiveMessageOpt != null) m.setMsgFlag(p.receiveMessageOpt.getValue());
        TIMManager.done(cb);
    }

    public void modifyGroupInfo(ModifyGroupInfoParam p, TIMCallBack cb) {
        TIMGroupTipsElem tips = new TIMGroupTipsElem();
        synchronized (this) {
            int code = check(p.groupId);
            if (code != 0) {
                TIMManager.fail(cb, code);
                return;
            }
            Group g = groups.get(p.groupId);
            if (p.groupName != null) g.name = p.groupName;
            tips.tipsType = TIMGroupTipsType.ModifyGroupInfo;
            tips.groupId = g.id;
            tips.groupName = g.name;
            tips.memberNum = g.members.size();
            tips.opUser = TIMManager.getInstance().user;
        }
        TIMManager.done(cb);
        TIMMessage msg = new TIMMessage();
        msg.addElement(tips);
        TIMManager im = TIMManager.getInstance();
        // Only the acting user's own conversation gets these tips here. The real cloud sends group
        // tips to every member.
        im.deliver(im.getConversation(TIMConversationType.Group, tips.groupId), tips.opUser, msg);
        final TIMGroupEventListener l = im.getUserConfig().getGroupEventListener();
        if (l != null) TIMManager.post(() -> l.onGroupTipsEvent(tips));
    }

    /** Owner only. */
    public void deleteGroup(String groupId, TIMCallBack cb) {
        synchronized (this) {
            int code = check(groupId);
            if (code == 0 && !groups.get(groupId).owner.equals(TIMManager.getInstance().user)) code = 10007;
            if (code != 0) {
                TIMManager.fail(cb, code);
                return;
            }
            groups.remove(groupId);
        }
        TIMManager.done(cb);
        system(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, groupId);
    }

    /** The owner cannot quit; the group has to be deleted. */
    public void quitGroup(String groupId, TIMCallBack cb) {
        String user = TIMManager.getInstance().user;
        synchronized (this) {
            int code = check(groupId);
            if (code == 0 && groups.get(groupId).owner.equals(user)) code = 10009;
            if (code != 0) {
                TIMManager.fail(cb, code);
                return;
            }
            groups.get(groupId).members.remove(user);
        }
        TIMManager.done(cb);
        system(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE, groupId);
    }

    private void system(TIMGroupSystemElemType type, String groupId) {
        TIMManager im = TIMManager.getInstance();
        TIMGroupSystemElem e = new TIMGroupSystemElem();
        e.subtype = type;
        e.groupId = groupId;
        TIMMessage msg = new TIMMessage();
        msg.addElement(e);
        // Only the acting user receives this system message here. In the real SDK, the cloud
        // notifies the other members.
        im.deliver(im.getConversation(TIMConversationType.System, ""), "@TIM#SYSTEM", msg);
    }
}
