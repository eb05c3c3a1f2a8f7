/*
 * Holds one request record with its job, contact, staffing, pay and repeat fields, and lets
 * Android pass it between components as a Parcelable. writeToParcel flattens the fields in a fixed
 * order. Both the protected Parcel constructor, reached through CREATOR, and readFromParcel read
 * them back in that same order. A field that is added, removed or moved must change in all three
 * lists together, or every later value is read into the wrong field.
 */
package com.calderio.cpt_main.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestDetail implements Parcelable {
    public int id;
    public int admin_id;
    public String start_time;
    public String end_time;
    public String employer_name;
    public String title;
    public int need_number;
    public String status;
    public String remark;
    public String signature;
    public String reject_reason;
    /**
     * Stored in the parcel as a single byte, 1 for true and 0 for false, not as an int or a
     * string.
     */
    public boolean posted;
    public String from;
    public String job_contact_name;
    public String job_contact_no;
    public String job_address;
    public String job_zip;//邮编
    public String job_latitude;
    public String job_longitude;
    public String job_people_age;
    public String job_people_sex;
    public String employement_status;
    public String job_people_language;
    public String job_hour_rate;
    public String job_requirements;
    public String job_note;
    public String job_industry_id;//行业列表
    public String job_industry_name;
    public String food_certificate_required;
    public String typhoid_vaccine;
    public String provide_clothing;//提供制服
    public String repeat;//重复
    public String repeat_start;
    public String repeat_end;
    public String rate_type;//薪资模式周期

    /**
     * No-argument constructor that leaves every String null, every int 0 and posted false, so
     * callers can fill the fields one by one.
     */
    public RequestDetail() {

    }

    /**
     * Refills this existing instance instead of creating a new one. It reads 35 values, 3 ints, 1
     * byte and 31 strings, and must start at the parcel position where writeToParcel's data
     * begins.
     */
    public void readFromParcel(Parcel p) {
        id = p.readInt();
        admin_id = p.readInt();
        start_time = p.readString();
        end_time = p.readString();
        employer_name = p.readString();
        title = p.readString();
        need_number = p.readInt();
        status = p.readString();
        remark = p.readString();
        signature = p.readString();
        reject_reason = p.readString();
        // Any nonzero byte counts as true, so the 1 that writeToParcel writes for true reads back
        // as true.
        posted = p.readByte() != 0;
        from = p.readString();
        job_contact_name = p.readString();
        job_contact_no = p.readString();
        job_address = p.readString();
        job_zip = p.readString();
        job_latitude = p.readString();
        job_longitude = p.readString();
        job_people_age = p.readString();
        job_people_sex = p.readString();
        employement_status = p.readString();
        job_people_language = p.readString();
        job_hour_rate = p.readString();
        job_requirements = p.readString();
        job_note = p.readString();
        job_industry_id = p.readString();
        job_industry_name = p.readString();
        food_certificate_required = p.readString();
        typhoid_vaccine = p.readString();
        provide_clothing = p.readString();
        repeat = p.readString();
        repeat_start = p.readString();
        repeat_end = p.readString();
        rate_type = p.readString();
    }

    /**
     * Android calls this to rebuild instances: createFromParcel hands the parcel to the protected
     * constructor, and newArray returns an array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<RequestDetail> CREATOR = new Parcelable.Creator<RequestDetail>() {
        public RequestDetail createFromParcel(Parcel p) {
            return new RequestDetail(p);
        }

        public RequestDetail[] newArray(int size) {
            return new RequestDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or another special object that needs
        // flagging.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: ints first at positions 1, 2 and 7, the byte for posted
        // at position 12, and strings everywhere else. A null string is written as null and read
        // back as null.
        dest.writeInt(this.id);
        dest.writeInt(this.admin_id);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.employer_name);
        dest.writeString(this.title);
        dest.writeInt(this.need_number);
        dest.writeString(this.status);
        dest.writeString(this.remark);
        dest.writeString(this.signature);
        dest.writeString(this.reject_reason);
        dest.writeByte(this.posted ? (byte) 1 : (byte) 0);
        dest.writeString(this.from);
        dest.writeString(this.job_contact_name);
        dest.writeString(this.job_contact_no);
        dest.writeString(this.job_address);
        dest.writeString(this.job_zip);
        dest.writeString(this.job_latitude);
        dest.writeString(this.job_longitude);
        dest.writeString(this.job_people_age);
        dest.writeString(this.job_people_sex);
        dest.writeString(this.employement_status);
        dest.writeString(this.job_people_language);
        dest.writeString(this.job_hour_rate);
        dest.writeString(this.job_requirements);
        dest.writeString(this.job_note);
        dest.writeString(this.job_industry_id);
        dest.writeString(this.job_industry_name);
        dest.writeString(this.food_certificate_required);
        dest.writeString(this.typhoid_vaccine);
        dest.writeString(this.provide_clothing);
        dest.writeString(this.repeat);
        dest.writeString(this.repeat_start);
        dest.writeString(this.repeat_end);
        dest.writeString(this.rate_type);
    }

    /**
     * Reads in exactly the same sequence as readFromParcel and writeToParcel, so a change to the
     * field order must go into all three.
     */
    protected RequestDetail(Parcel in) {
        this.id = in.readInt();
        this.admin_id = in.readInt();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.employer_name = in.readString();
        this.title = in.readString();
        this.need_number = in.readInt();
        this.status = in.readString();
        this.remark = in.readString();
        this.signature = in.readString();
        this.reject_reason = in.readString();
        this.posted = in.readByte() != 0;
        this.from = in.readString();
        this.job_contact_name = in.readString();
        this.job_contact_no = in.readString();
        this.job_address = in.readString();
        this.job_zip = in.readString();
        this.job_latitude = in.readString();
        this.job_longitude = in.readString();
        this.job_people_age = in.readString();
        this.job_people_sex = in.readString();
        this.employement_status = in.readString();
        this.job_people_language = in.readString();
        this.job_hour_rate = in.readString();
        this.job_requirements = in.readString();
        this.job_note = in.readString();
        this.job_industry_id = in.readString();
        this.job_industry_name = in.readString();
        this.food_certificate_required = in.readString();
        this.typhoid_vaccine = in.readString();
        this.provide_clothing = in.readString();
        this.repeat = in.readString();
        this.repeat_start = in.readString();
        this.repeat_end = in.readString();
        this.rate_type = in.readString();
    }
}
