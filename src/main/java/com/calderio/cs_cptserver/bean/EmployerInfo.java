/*
 * Employer record storable through LitePal and Serializable for passing between components;
 * isSelected has no column-ignore annotation, unlike the flags in StaffListDataBean.
 */
package com.calderio.cs_cptserver.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 雇主数据
 */
public class EmployerInfo extends LitePalSupport implements Serializable {
    public int employer_id;//id
    public String name;//雇主名称
    public String contact_no;//电话
    public String email;//邮箱
    public String recruiter;
    public String contract_with;
    public int admin_id;
    public String logo;
    public boolean isSelected;
}
