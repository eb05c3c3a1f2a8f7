/*
 * Holds one staff member's profile, pay, points, credit, wallet and score figures, all as strings,
 * and makes them Parcelable so the record can be passed between Android components. writeToParcel
 * writes the 18 fields in declaration order. The protected constructor, called from CREATOR, reads
 * them back in that same order. A field that is added or moved must change in both places
 * together.
 */
package com.calderio.cpt_main.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StaffDetailResponseData implements  Parcelable  {
    public String member_id;
    public String name;
    public String sex;
    public String nric;
    public String avatar;
    public String mobile;
    public String salary_rate;
    public String birthday;
    public String registration_date;
    public String turn_up_rate;
    public String employment_status;
    public String reward_point;
    public String member_credit;
    public String recruiter;
    /**
     * The JSON key contains a hyphen, which a Java field name cannot hold, so Gson maps the key
     * "e-wallet" onto eWallet.
     */
    @SerializedName("e-wallet")
    public String eWallet;
    public String deposit;
    public String avg_total;
    public String score_count;

    public StaffDetailResponseData(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the 18 strings in a fixed sequence. eWallet is 15th, between recruiter and
        // deposit. Nulls are written as null.
        dest.writeString(this.member_id);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.nric);
        dest.writeString(this.avatar);
        dest.writeString(this.mobile);
        dest.writeString(this.salary_rate);
        dest.writeString(this.birthday);
        dest.writeString(this.registration_date);
        dest.writeString(this.turn_up_rate);
        dest.writeString(this.employment_status);
        dest.writeString(this.reward_point);
        dest.writeString(this.member_credit);
        dest.writeString(this.recruiter);
        dest.writeString(this.eWallet);
        dest.writeString(this.deposit);
        dest.writeString(this.avg_total);
        dest.writeString(this.score_count);
    }

    /**
     * Mirrors writeToParcel exactly. Reading any field out of turn would shift all the values that
     * follow.
     */
    protected StaffDetailResponseData(Parcel in) {
        this.member_id = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.nric = in.readString();
        this.avatar = in.readString();
        this.mobile = in.readString();
        this.salary_rate = in.readString();
        this.birthday = in.readString();
        this.registration_date = in.readString();
        this.turn_up_rate = in.readString();
        this.employment_status = in.readString();
        this.reward_point = in.readString();
        this.member_credit = in.readString();
        this.recruiter = in.readString();
        this.eWallet = in.readString();
        this.deposit = in.readString();
        this.avg_total = in.readString();
        this.score_count = in.readString();
    }

    /**
     * createFromParcel hands the parcel to the protected constructor. newArray returns an array of
     * the requested size with every slot null.
     */
    public static final Creator<StaffDetailResponseData> CREATOR = new Creator<StaffDetailResponseData>() {
        @Override
        public StaffDetailResponseData createFromParcel(Parcel source) {
            return new StaffDetailResponseData(source);
        }

        @Override
        public StaffDetailResponseData[] newArray(int size) {
            return new StaffDetailResponseData[size];
        }
    };
}
