/*
 * Wraps LitePal access to the local IndustryInfo table through one eagerly created instance. It
 * offers bulk save, full load, full delete, an emptiness check and exact-match lookups by ID or
 * name.
 */
package com.calderio.cs_cptserver.db;

import com.calderio.cs_cptserver.bean.IndustryInfo;

import java.util.List;

import org.litepal.LitePal;

public class IndustryDBHelper {

    private static final IndustryDBHelper ourInstance = new IndustryDBHelper();

    public static IndustryDBHelper getInstance() {
        return ourInstance;
    }

    private IndustryDBHelper() {
    }


    /**
     * 行业数据本地存储
     */
    public void saveAllData(List<IndustryInfo> resultsBeans) {
        LitePal.saveAll(resultsBeans);
    }

    /**
     * 查询本地数据库数据
     */
    public List<IndustryInfo> getAllData() {
        return LitePal.findAll(IndustryInfo.class);
    }


    /**
     * 删除本地数据库全部数据
     */
    public void deleteAllData() {
        LitePal.deleteAll(IndustryInfo.class);
    }

    /**
     * 本地是否有行业数据
     */
    public boolean hasData() {
        // This fetches all rows to decide whether the table is non-empty.
        List<IndustryInfo> industryInfos = getAllData();
        if(industryInfos != null && industryInfos.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * This is an exact match. The method returns a list, which is empty when no row has the ID.
     */
    public List<IndustryInfo> queryIndustryById(String id) {
        return LitePal.where("industry_id = ?", id).find(IndustryInfo.class);
    }

    /**
     * The name must match exactly, including letter case as the database compares it.
     */
    public List<IndustryInfo> queryByIndusturName(String industryName) {
        return LitePal.where("industry_name = ?", industryName).find(IndustryInfo.class);
    }
}
