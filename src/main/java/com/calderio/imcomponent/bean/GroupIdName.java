/*
 * Plain holder for a group's id, name and member count, all kept as strings and carried inside
 * group change notifications.
 */
package com.calderio.imcomponent.bean;

public class GroupIdName {
    public String groupId ;
    public String groupName ;
    public String groupMemberNum ;

    public GroupIdName() {
    }

    public GroupIdName(String groupId, String groupName, String groupMemberNum) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupMemberNum = groupMemberNum;
    }
}
