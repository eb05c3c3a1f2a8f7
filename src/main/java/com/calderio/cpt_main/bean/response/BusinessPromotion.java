/*
 * Flat record where prices are Strings, redeemed_count is an int defaulting to 0 and new_tag a
 * boolean defaulting to false.
 */
package com.calderio.cpt_main.bean.response;

public class BusinessPromotion {
	public String id;
	public String title;
	public String cover_image;
	public String pro_date;
	public String status;
	public String original_price;
	public String price;
	public String price_reduction;
	public int redeemed_count;
	public boolean new_tag;
}
