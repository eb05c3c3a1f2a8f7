/*
 * Serializable record of a member with nested SchedulesData and ReviewsData groups, every rate
 * held as a String.
 */
package com.calderio.cpt_main.bean.response;

import java.io.Serializable;

public class MemberTurnRateResponseData implements Serializable {

    public String member_id;
    public String member_name;
    public String member_mobile;
    public String member_nric;
    public String member_gender;
    public SchedulesData schedules;
    public ReviewsData reviews;

    /**
     * Both groups are non-static inner classes, so serializing one also writes its enclosing
     * MemberTurnRateResponseData, which therefore must stay Serializable.
     */
    public class SchedulesData implements Serializable {
        public String turn_up_rate;
        public String no_show_rate;
        public String cancel_rate;
        public String applied_count;
        public String complete_count;
    }

    public class ReviewsData implements Serializable {
        public String average;
        public String performance_rate;
        public String attitude_rate;
        public String grooming_rate;
        public String experience_rate;
    }

}
