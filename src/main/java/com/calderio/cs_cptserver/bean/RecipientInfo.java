/*
 * Recipient with its employers, both storable through LitePal and Serializable; Gson fills it from
 * JSON, and the two toString methods print every field.
 */
package com.calderio.cs_cptserver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class RecipientInfo extends LitePalSupport implements Serializable {
    /**
     * Gson reads the JSON keys id and name into these two fields; other fields match by their own
     * names.
     */
    @SerializedName("id")
    public String recipient_id;
    @SerializedName("name")
    public String recipient_name;
    public List<Employer> employer;

    public static class Employer extends LitePalSupport implements Serializable {
        public String employer_id;
        public String employer_name;
        public boolean isSelect;

        @Override
        public String toString() {
            return "Employer{" +
                    "employer_id='" + employer_id + '\'' +
                    ", employer_name='" + employer_name + '\'' +
                    ", isSelect=" + isSelect +
                    '}';
        }
    }

    /**
     * The employer list prints via List.toString, calling Employer.toString per element, or prints
     * null when the list is null.
     */
    @Override
    public String toString() {
        return "RecipientInfo{" +
                "recipient_id='" + recipient_id + '\'' +
                ", recipient_name='" + recipient_name + '\'' +
                ", employer=" + employer +
                '}';
    }
}
