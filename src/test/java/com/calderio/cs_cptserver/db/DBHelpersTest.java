/*
 * Fills the employer, industry, recipient and staff caches through their singleton helpers, using
 * rows Gson parses from API-shaped JSON, then checks what each query returns. The first and last
 * tests assert an empty cache before saving, so they rely on no rows being left from earlier
 * tests. The middle test clears every cache, in the same way logout does.
 */
package com.calderio.cs_cptserver.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calderio.cs_cptserver.bean.EmployerInfo;
import com.calderio.cs_cptserver.bean.IndustryInfo;
import com.calderio.cs_cptserver.bean.RecipientInfo;
import com.calderio.cs_cptserver.bean.StaffListDataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** The local caches as the view models fill and query them, with rows parsed from the API's JSON. */
@RunWith(RobolectricTestRunner.class)
public class DBHelpersTest {
    /**
     * Turns every single quote into a double quote so the JSON can be written without escapes.
     * Data that contains an apostrophe would therefore break the parse.
     */
    private static <T> T parse(String json, Type type) {
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }

    /**
     * Joins each row's name followed by a comma, for example "Acme,Cafe,". Rows that are neither
     * employers nor staff add only the comma.
     */
    private static String names(List<?> rows) {
        StringBuilder sb = new StringBuilder();
        for (Object r : rows) {
            if (r instanceof EmployerInfo) sb.append(((EmployerInfo) r).name);
            if (r instanceof StaffListDataBean) sb.append(((StaffListDataBean) r).member_name);
            sb.append(',');
        }
        return sb.toString();
    }

    @Test
    public void employersFilterAndSearchAsTheEmployerScreenAsks() {
        EmployerDBHelper db = EmployerDBHelper.getInstance();
        assertFalse(db.hasData());
        // Cafe's contract_with holds both codes. Acme and Cafe share admin_id 3.
        db.saveAllData(parse("[{'employer_id':1,'name':'Acme','recruiter':'Bob','contract_with':'YY','admin_id':3},"
                + "{'employer_id':2,'name':'Bistro','recruiter':'Acme Ann','contract_with':'HY','admin_id':4},"
                + "{'employer_id':3,'name':'Cafe','recruiter':'Cy','contract_with':'YY,HY','admin_id':3}]",
                new TypeToken<List<EmployerInfo>>() { }.getType()));
        assertTrue(db.hasData());
        assertEquals("Acme,Bistro,Cafe,", names(db.getAllData()));
        assertEquals(1, db.getAllData().get(0).employer_id);
        // With contract_with "YY,HY", Cafe appears under YY but not under HY. Filtering the search
        // by "HY" does include it.
        assertEquals("Acme,Cafe,", names(db.queryEmployerUnderYY()));
        assertEquals("Bistro,", names(db.queryEmployerUnderHY()));
        // The search ignores case and also matches the recruiter, so "acme" finds Acme by its name
        // and Bistro by its recruiter. A null or empty filter leaves the results unfiltered.
        assertEquals("Acme,Bistro,", names(db.getSearchData("acme", "")));
        assertEquals("Acme,", names(db.getSearchData("acme", "YY")));
        assertEquals("Bistro,Cafe,", names(db.getSearchData(null, "HY")));
        assertEquals(3, db.getSearchData("", null).size());
        // Matches the admin id: "3" returns Acme and Cafe.
        assertEquals("Acme,Cafe,", names(db.queryEmployerById("3")));
        db.deleteAllData();
        assertFalse(db.hasData());
    }

    @Test
    public void industriesAndRecipientsAreFoundByNameAndId() {
        IndustryDBHelper industries = IndustryDBHelper.getInstance();
        industries.saveAllData(parse("[{'industry_id':'4','industry_name':'F&B'},{'industry_id':'5','industry_name':'Retail'}]",
                new TypeToken<List<IndustryInfo>>() { }.getType()));
        assertTrue(industries.hasData());
        assertEquals("5", industries.queryByIndusturName("Retail").get(0).industry_id);
        // The industry name lookup is case-sensitive, so "retail" finds nothing.
        assertTrue(industries.queryByIndusturName("retail").isEmpty());

        RecipientDBHelper recipients = RecipientDBHelper.getInstance();
        recipients.saveAllData(parse("[{'id':'9','name':'Outlet A','employer':[{'employer_id':'1','employer_name':'Acme'}]}]",
                new TypeToken<List<RecipientInfo>>() { }.getType()));
        List<RecipientInfo> all = recipients.getAllData();
        // Saving one recipient yields three rows: "Null" first, "All" last, and the saved
        // recipient in between.
        assertEquals(3, all.size());
        assertEquals("Null", all.get(0).recipient_name);
        assertEquals("All", all.get(2).recipient_name);

        // SettingActivity's logout clears every cache
        StaffListDBHelper.getInstance().deleteAllStaffs();
        recipients.deleteAllData();
        industries.deleteAllData();
        EmployerDBHelper.getInstance().deleteAllData();
        assertFalse(industries.hasData());
        assertFalse(recipients.hasData());
    }

    @Test
    public void staffPagesAndSearch() {
        StaffListDBHelper db = StaffListDBHelper.getInstance();
        List<StaffListDataBean> staff = new ArrayList<>();
        for (String n : new String[]{"Eve", "Cai", "Ann", "Dan", "Bea"}) {
            // Each NRIC is "S", then the name's length, then the name, for example "S3Eve".
            staff.add(parse("{'member_id':'m" + n + "','member_name':'" + n + "','member_nric':'S" + n.length() + n + "'}",
                    StaffListDataBean.class));
        }
        // Eve is marked as selected before saving, but the read-back below shows the flag false,
        // so selection does not survive the cache.
        staff.get(0).isSelected = true;
        assertFalse(db.hasData());
        db.saveAllStaffs(staff);
        assertTrue(db.hasData());
        // Pages start at 1 and rows come back sorted by name. Pages of size 2 give Ann,Bea first
        // and only Eve on page 3.
        assertEquals("Ann,Bea,", names(db.queryStaffByPage(1, 2)));
        assertEquals("Eve,", names(db.queryStaffByPage(3, 2)));
        assertEquals("Ann,Bea,Cai,Dan,Eve,", names(db.queryStaffByPage(1, 9999)));
        assertFalse(db.queryStaffByPage(1, 9999).get(4).isSelected);
        // Matches every name with an "a" in either case, so Eve is left out.
        assertEquals("Ann,Bea,Cai,Dan,", names(db.queryStaffByKeyword("a")));
        // With five rows stored, the count check passes for 5 and fails for 4.
        assertTrue(db.checkStaffNum(5));
        assertFalse(db.checkStaffNum(4));
    }
}
