/*
 * Wraps LitePal queries on the local EmployerInfo table behind one eagerly created instance. It
 * bulk-saves, loads or deletes all rows and filters rows by keyword or contract party. Searches
 * use SQL LIKE with '%' on both sides of the input, so a '%' or '_' typed by the user acts as a
 * wildcard.
 */
package com.calderio.cs_cptserver.db;

import android.text.TextUtils;

import com.calderio.cs_cptserver.bean.EmployerInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

public class EmployerDBHelper {
    @NotNull
    public List<EmployerInfo> getSearchData(String strKeyword, String contratWith) {
        List<EmployerInfo> employerInfosWithSearch;
        // Four cases depend on which inputs are empty. For example, keyword "ab" with an empty
        // contract party matches rows whose name or recruiter contains "ab".
        if (!TextUtils.isEmpty(strKeyword) && TextUtils.isEmpty(contratWith)) {
            employerInfosWithSearch = LitePal.where("name like ? or recruiter like ? ", "%" + strKeyword +"%" , "%" + strKeyword +"%").find(EmployerInfo.class);
        } else if (TextUtils.isEmpty(strKeyword) && !TextUtils.isEmpty(contratWith)) {
            employerInfosWithSearch = LitePal.where("contract_with like ? ", "%" + contratWith +"%" ).find(EmployerInfo.class);
        } else if (!TextUtils.isEmpty(strKeyword) && !TextUtils.isEmpty(contratWith)) {
            employerInfosWithSearch = LitePal.where("(name like ? or recruiter like ? ) and contract_with like ? ", "%" + strKeyword +"%" , "%" + strKeyword +"%", "%" +  contratWith +"%" ).find(EmployerInfo.class);
        } else {
            // When both inputs are null or empty, the method returns every row unfiltered.
            return getAllData();
        }

        return employerInfosWithSearch;
    }

    /**
     * The instance is built when the class loads, so every getInstance call returns this same
     * object.
     */
    private static final EmployerDBHelper ourInstance = new EmployerDBHelper();

    public static EmployerDBHelper getInstance() {
        return ourInstance;
    }

    private EmployerDBHelper() {
    }


    /**
     * 雇主数据本地存储
     */
    public void saveAllData(List<EmployerInfo> resultsBeans) {
        LitePal.saveAll(resultsBeans);
    }

    /**
     * 查询本地数据库数据
     */
    public List<EmployerInfo> getAllData() {
        return LitePal.findAll(EmployerInfo.class);
    }


    /**
     * 删除本地数据库全部数据
     */
    public void deleteAllData() {
        LitePal.deleteAll(EmployerInfo.class);
    }

    /**
     * 本地是否有雇主数据
     */
    public boolean hasData() {
        // This loads every row just to test whether at least one exists.
        List<EmployerInfo> employerInfos = getAllData();
        if(employerInfos != null && employerInfos.size() > 0){
            return true;
        }
        return false;
    }

    public List<EmployerInfo> queryEmployerById(String id) {
        return LitePal.where("admin_id = ?", id).find(EmployerInfo.class);
    }

    /**
     * 下属HY公司的名单
     */
    public List<EmployerInfo> queryEmployerUnderHY() {
        // This matches contract_with exactly, so only the value "HY" qualifies.
        return LitePal.where("contract_with = ?", "HY").find(EmployerInfo.class);
    }

    /**
     * 下属YY公司的名单
     */
    public List<EmployerInfo> queryEmployerUnderYY() {
        // This matches "YY" anywhere in contract_with, so a value that merely contains "YY" also
        // qualifies.
        return LitePal.where("contract_with like ? ", "%" +  "YY" +"%" ).find(EmployerInfo.class);
    }
}
