/*
 * Flat record of twenty-two String fields with no defaults, so each starts null; ids such as
 * employer_id, parent_id, recruiter_id and bank_id are text, as are gst and gst_number.
 */
package com.calderio.cpt_main.bean.response;

public class EmployerDetailResponseData {

    public String zip_code;
    public String industry;
    public String industry_name;
    public String parent_admin_name;
    public String parent_id;
    public String contract_with;
    public String recruiter_name;
    public String recruiter_id;
    public String uen;
    public String employer_id;


    public String contact_person;
    public String contact_number;
    public String email;
    public String address;
    public String company_description;
    public String company_name;
    public String gst_number;
    public String gst;
    public String bank_account;
    public String bank_name;
    public String logo;
    public String bank_id;

}
