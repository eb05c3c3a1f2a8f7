/*
 * Plain holder for one question-and-answer entry: question q, answer a, status and timestamps.
 */
package com.calderio.cpt_main.bean;

public class QAListBean {
    public String id ;
    public String relied_by ;
    public String q ;
    public String created_at ;
    public String status ;
    public String replied_at ;
    public String a ;
}
