package com.calderio.cpt_main.bean.response;

/**
 * Full-time job listing row.
 */
public class BusinessFull {
	public String job_id;//工作id
	public String job_title;//工作名字
	/**
	 * Only codes 0 to 3 are documented; job_status holds the display text.
	 */
	public int job_status_code;//0 验证中 1 发布中 2 已过期 3 审核不通过
	public String job_status;//工作状态
	public String created_at;//创建时间
	public String min_salary;
	public String max_salary;
	public String salary;
	public String salary_type;
	/**
	 * The tag is an int here but a boolean in BusinessPromotion.
	 */
	public int new_tag;
	public int applies_count;//应招生数量
	public int need_staff_num;//生意需要员工数量
	public String expired_at;//过期时间

}
