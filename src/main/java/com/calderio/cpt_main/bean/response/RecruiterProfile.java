/*
 * Serializable profile record; id is an int, the other three fields Strings.
 */
package com.calderio.cpt_main.bean.response;

import java.io.Serializable;

public class RecruiterProfile implements Serializable {
    public String name;
    public String email;
    public int id;
    public String group_last_modify;
}
