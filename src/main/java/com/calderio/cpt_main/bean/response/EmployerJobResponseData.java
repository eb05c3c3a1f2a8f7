/*
 * Serializable, so instances can be written whole by Java serialization; counts are Strings, and
 * isSelected is a boolean starting false.
 */
package com.calderio.cpt_main.bean.response;

import java.io.Serializable;

public class EmployerJobResponseData implements Serializable {
    public String job_date;
    public String job_id;
    public String job_title;
    public String job_employer_company_name;
    public String job_need_people_count;
    public String apply_count;
    public String job_date_time;
    public boolean isSelected;
}
