/*
 * Plain holder for the login response; every field is public and starts null or zero until filled.
 */
package com.calderio.cpt_main.bean.response;

/**
 * Result of the recruiter login: the API token, the user id, the IM identifier and signature,
 * and the role type ("0" is the admin role).
 */
public class RecruiterLoginBean {
    public String token;
    public int id;
    public String identifier;
    public String signature;
    public String type;
}
