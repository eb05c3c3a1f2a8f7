/*
 * The failure method carries no error detail, so callers only learn that creation failed.
 */
package com.calderio.cs_router.im.callback;

/**
 * Result of creating a group chat.
 */
public interface IMCreateGroupCallback {

    /**
     * Receives the id of the new group.
     */
    void OnCreateGroupSuccess(String groupId);

    void OnCreateGroupFailed();
}
