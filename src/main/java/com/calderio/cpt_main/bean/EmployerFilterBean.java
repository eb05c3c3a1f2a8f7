/*
 * Serializable set of employer filter criteria; unlike the employee filter, these fields start as
 * null.
 */
package com.calderio.cpt_main.bean;

import java.io.Serializable;

public class EmployerFilterBean implements Serializable{
    public String  recruiterId;
    public String  statusStr;
    public String  createDateStr;
    public String  contractWithStr;
}
