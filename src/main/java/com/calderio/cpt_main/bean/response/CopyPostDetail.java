/*
 * Wraps a single JobsBean under jobs; JobsBean carries the fields of one job, mixing Strings, int
 * flags and counters, and lists, and nests Employer entries in recipient_employer. Both nested
 * classes are static, so either can be built without a CopyPostDetail instance.
 */
package com.calderio.cpt_main.bean.response;

import java.util.List;

public class CopyPostDetail {
    public JobsBean jobs;

    public static class JobsBean {
        public String job_title;
        /**
         * employer_id and job_id are ints here, unlike the String ids in Employer, so they read 0
         * when unset.
         */
        public int employer_id;
        public String employer_name;
        public int job_id;
        public int job_need_people_count;
        public String rate_type;
        public String job_hour_rate;
        public String job_description;
        public String paid_rest_break;
        public String job_break_hours;
        public String job_requirements;
        public String job_post;
        public String job_start_date;
        public String job_end_date;
        public String job_contact_name;
        public String job_contact_no;
        public String job_address;
        public String job_zip;
        public String job_area_id;
        public String job_area;
        public String job_latitude;
        public String job_longitude;
        public String recipient_name;
        public String job_city_id;
        public String job_province_id;
        public String job_industry_id;
        public int typhoid_vaccine;
        public String job_note;
        public String job_people_nationality;
        public String job_people_sex;
        public String job_recruiter_admin_id;
        public String job_recruiter_admin_name;
        public String industry_name;
        public String area_name;
        public String city_name;
        public String province_name;
        public int food_certificate_required;
        public int provide_clothing;
        /**
         * These four lists have no initializer and stay null until assigned, so check before
         * iterating.
         */
        public List<String> job_people_age;
        public List<String> job_people_language;
        public List<String> employement_status;
        public List<Employer> recipient_employer;
        public String job_image;
        public String job_area_child_id;
        public String job_area_child_name;
        public String job_area_main_id;
        public String job_area_main_name;
        public String recipient_id;
        /**
         * job_unit is the only String that starts non-null; hide starts at 0, the same as the int
         * default.
         */
        public String job_unit = "";
        public int hide = 0;
    }

    /**
     * Id and name pair for one recipient employer, both Strings.
     */
    public static class Employer {
        public String employer_id;
        public String employer_name;
    }
}
