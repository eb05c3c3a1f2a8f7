/*
 * Manages the local StaffListDataBean table through one eagerly created instance. It saves or
 * deletes all staff rows and returns them page by page, ordered by member_name and optionally
 * filtered by a LIKE keyword on name or NRIC. It also counts rows for page totals and size limits,
 * and updates a row's name or NRIC by member ID. Pages are numbered from 1.
 */
package com.calderio.cs_cptserver.db;

import android.text.TextUtils;

import com.android.basiclib.uitls.Log.LogUtil;
import com.calderio.cs_cptserver.bean.StaffListDataBean;

import java.util.List;

import org.litepal.LitePal;

public class StaffListDBHelper {
    private static final StaffListDBHelper ourInstance = new StaffListDBHelper();

    public static StaffListDBHelper getInstance() {
        return ourInstance;
    }

    private StaffListDBHelper() {
    }


    /**
     * 查询本地数据库最大页数
     */
    public int getStaffPageTotalCount(int pageSize) {
        // The division is done in double so that a partial last page rounds up. For example, 25
        // rows with pageSize 10 gives 2.5, which rounds to 3. Zero rows gives 0.
        double i = ((double) LitePal.count(StaffListDataBean.class)) / pageSize;
        return (int) Math.ceil(i);
    }

    /**
     * 本地是否至少有一个员工
     */
    public boolean hasData() {
        List<StaffListDataBean> templeDataList;
        // Reading page 1 with size 1 loads at most one row instead of the whole table.
        templeDataList = queryStaffByPage(1, 1);
        if(templeDataList != null && templeDataList.size() > 0){
            return true;
        }
        return false;
    }
    /**
     * 员工数据本地存储
     */
    public void saveAllStaffs(List<StaffListDataBean> resultsBeans) {
        LitePal.saveAll(resultsBeans);
    }


    /**
     * 删除本地数据库全部数据
     */
    public void deleteAllStaffs() {
        LitePal.deleteAll(StaffListDataBean.class);
    }

    /**
     * 工作人员分页搜索,关键字为空时按页查询全部
     */
    public List<StaffListDataBean> queryStaffByPage(int currentPage, int pagesize, String keyword) {
        // An empty or null keyword falls back to the unfiltered paged query.
        if (TextUtils.isEmpty(keyword)) {
            return queryStaffByPage(currentPage, pagesize);
        }
        // The offset skips the earlier pages. For example, page 3 with size 20 gives offset 40,
        // which returns rows 41 to 60 by member_name.
        List<StaffListDataBean> staffListDataBeans = LitePal.where("member_name like ? or member_nric like ?", "%" + keyword + "%", "%" + keyword + "%")
                .order("member_name")
                .limit(pagesize)
                .offset((currentPage - 1) * pagesize)
                .find(StaffListDataBean.class);
        return staffListDataBeans;
    }

    /**
     * 工作人员分页查询
     */
    public List<StaffListDataBean> queryStaffByPage(int currentPage, int pagesize) {
        List<StaffListDataBean> staffListDataBeans = LitePal
                .order("member_name")
                .limit(pagesize)
                .offset((currentPage - 1) * pagesize)
                .find(StaffListDataBean.class);
        return staffListDataBeans;
    }

    /**
     * 工作人员搜索
     */
    public List<StaffListDataBean> queryStaffByKeyword(String keyword) {
        // This has no limit, so it returns every matching row at once.
        List<StaffListDataBean> staffListDataBeans = LitePal.where("member_name like ? or member_nric like ?", "%" + keyword + "%", "%" + keyword + "%")
                .order("member_name")
                .find(StaffListDataBean.class);
        return staffListDataBeans;
    }

    /**
     * 按员工id查询
     */
    public List<StaffListDataBean> queryStaffByMemberId(String memberId) {
        List<StaffListDataBean> staffListDataBeans = LitePal.where("member_id  = ?", memberId)
                .find(StaffListDataBean.class);
        return staffListDataBeans;
    }

    /**
     * 更新姓名或身份证信息
     */
    public boolean updateStaffByMemberId(String id, String memberName, String memberNric) {
        // Only the first row with this member ID is changed. The method returns false when no row
        // matches.
        List<StaffListDataBean> staffListDataBeans = queryStaffByMemberId(id);
        if (staffListDataBeans == null || staffListDataBeans.size() <= 0) {
            return false;
        } else {
            StaffListDataBean staffListDataBean = staffListDataBeans.get(0);
            // An empty or null argument leaves that field as it was, so a caller can update the
            // name or the NRIC alone.
            if(!TextUtils.isEmpty(memberName)){
                staffListDataBean.member_name = memberName;
            }
            if(!TextUtils.isEmpty(memberNric)){
                staffListDataBean.member_nric = memberNric;
            }
            // The result is LitePal's save outcome for this one row.
            return staffListDataBean.save();
        }
    }

    /**
     * 本地员工数量是否不超过给定上限
     */
    public boolean checkStaffNum(int MAX_NUM) {
        // The limit is inclusive. With MAX_NUM 100, a count of 100 rows returns true and 101
        // returns false.
        int staffNum = LitePal.count(StaffListDataBean.class);
        // The row count is logged at error level on every call.
        LogUtil.e("本地数据库数量:" + staffNum);
        if (staffNum <= MAX_NUM) {
            return true;
        }

        return false;
    }
}
