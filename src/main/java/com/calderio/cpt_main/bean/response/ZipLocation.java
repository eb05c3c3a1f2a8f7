/*
 * Holds a latitude and a longitude, both kept as strings.
 */
package com.calderio.cpt_main.bean.response;

public class ZipLocation {
    public String lat;
    public String lng;
}
