package com.calderio.imcomponent.mvp.model;

import android.content.Context;

/**
 * 用户、个人资料、群信息摘要（联系人列表）
 */

public interface ProfileSummary {

    /**
     * 获取头像网络地址
     */
    String getAvatarUrl();

    /**
     * 获取头像资源文件
     */
    int getAvatarRes();

    /**
     * 获取用户昵称／群名称
     */
    String getName();

    /**
     * 获取描述
     */
    String getDescription();

    /**
     * 获取用户标识符
     */
    String getIdentify();

    /**
     * 跳转到用户/群详情页
     */
    void onClick(Context context);


}
