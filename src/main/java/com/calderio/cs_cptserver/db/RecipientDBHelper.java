/*
 * Wraps LitePal access to the local RecipientInfo table through one eagerly created instance.
 * Saving adds two fixed entries around the supplied list, and lookups by ID or name return lists.
 */
package com.calderio.cs_cptserver.db;

import com.calderio.cs_cptserver.bean.RecipientInfo;

import java.util.List;

import org.litepal.LitePal;

public class RecipientDBHelper {

    private static final RecipientDBHelper ourInstance = new RecipientDBHelper();

    public static RecipientDBHelper getInstance() {
        return ourInstance;
    }

    private RecipientDBHelper() {
    }


    /**
     * 接收方数据本地存储,首位加入"Null",末位加入"All"
     */
    public void saveAllData(List<RecipientInfo> resultsBeans) {
        // This mutates the caller's list, so the list must allow add. For example, 3 recipients
        // from the caller become 5 saved rows: "Null" with an empty ID first, then the 3, then
        // "All" with ID "0".
        RecipientInfo recipientNull = new RecipientInfo();
        recipientNull.recipient_id = "";
        recipientNull.recipient_name = "Null";
        resultsBeans.add(0, recipientNull);

        RecipientInfo recipientAll = new RecipientInfo();
        recipientAll.recipient_id = "0";
        recipientAll.recipient_name = "All";
        resultsBeans.add(recipientAll);

        LitePal.saveAll(resultsBeans);
    }

    /**
     * 查询本地数据库数据
     */
    public List<RecipientInfo> getAllData() {
        return LitePal.findAll(RecipientInfo.class);
    }


    /**
     * 删除本地数据库全部数据
     */
    public void deleteAllData() {
        LitePal.deleteAll(RecipientInfo.class);
    }

    /**
     * 本地是否有接收方数据
     */
    public boolean hasData() {
        // This returns true even after saving an empty list, because the two fixed entries are
        // always stored.
        List<RecipientInfo> recipientInfos = getAllData();
        if(recipientInfos != null && recipientInfos.size() > 0){
            return true;
        }
        return false;
    }

    public List<RecipientInfo> queryRecipientById(String id) {
        return LitePal.where("recipient_id = ?", id).find(RecipientInfo.class);
    }

    /**
     * A name lookup of "All" returns the fixed entry whose ID is "0".
     */
    public List<RecipientInfo> queryIdByName(String recipientName) {
        return LitePal.where("recipient_name = ?", recipientName).find(RecipientInfo.class);
    }
}
