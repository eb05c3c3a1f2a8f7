/*
 * Pairs a date string with an integer count of pending items.
 */
package com.calderio.cpt_main.bean.response;

public class WeekPending {
    public String date;
    public int number;

}
