package com.calderio.cpt_main.bean.response;

/**
 * Part-time job listing row. schedule_count and job_need_people_count give the filled and maximum
 * headcount.
 */
public class BusinessPart {
	public String job_id;//工作id
	public String job_title;//工作名字
	public int job_status_code;//0 验证中 1 发布中 2 已过期 3 审核不通过
	public String job_status;//工作状态
	public String job_unit;
	public String job_time;
	public String job_hour_rate;
	public String job_date;//工作时期
	public int news_tag;//新老用户
	public int schedule_count;//安排员工数量
	public int job_need_people_count;//最大上班人数
}
