/*
 * Status envelope carrying one AddStaffResponseData record in data.
 */
package com.calderio.cpt_main.bean.response;

/**
 * 添加员工 工人
 */
public class AddStaffResponseBean {
    public String status;
    public String code;
    public String message;
    public AddStaffResponseData data;
}
