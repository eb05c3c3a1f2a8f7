/*
 * Carries a list of EmployerNotFullBean entries and a message; the bean implements Parcelable so
 * it can be written to and rebuilt from a Parcel.
 */
package com.calderio.cpt_main.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EmployerNotFullJobResponseData {
    public List<EmployerNotFullBean> jobs;
    public String message;

    public static class EmployerNotFullBean implements Parcelable {

        public String job_id;
        public String job_title;
        public String job_date;
        public boolean isSelected = false;

        /**
         * No-arg constructor for building an empty bean; isSelected still starts false.
         */
        public EmployerNotFullBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.job_id);
            dest.writeString(this.job_title);
            dest.writeString(this.job_date);
            // The boolean goes out as one byte, 1 or 0; the reader counts any nonzero byte as
            // true.
            dest.writeByte((byte) (this.isSelected ? 1 : 0));
        }

        /**
         * Must read in the exact order writeToParcel writes, three Strings then the byte, or
         * values shift into the wrong fields.
         */
        protected EmployerNotFullBean(Parcel in) {
            this.job_id = in.readString();
            this.job_title = in.readString();
            this.job_date = in.readString();
            this.isSelected = in.readByte() != 0;
        }

        public static final Parcelable.Creator<EmployerNotFullBean> CREATOR = new Parcelable.Creator<EmployerNotFullBean>() {
            @Override
            public EmployerNotFullBean createFromParcel(Parcel source) {
                return new EmployerNotFullBean(source);
            }

            @Override
            public EmployerNotFullBean[] newArray(int size) {
                return new EmployerNotFullBean[size];
            }
        };
    }
}
