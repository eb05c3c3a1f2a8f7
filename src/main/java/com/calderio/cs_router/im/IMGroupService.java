/*
 * Group contract: createGroup reports its result through an IMCreateGroupCallback, while
 * sengGroupMessage takes only a message string.
 */
package com.calderio.cs_router.im;

import com.calderio.cs_router.im.callback.IMCreateGroupCallback;

import java.util.List;

public interface IMGroupService {

    void createGroup(List<String> memberIds,String ownerName,String groupName,String groupAvatar,IMCreateGroupCallback callback);

    void sengGroupMessage(String msg);
}
