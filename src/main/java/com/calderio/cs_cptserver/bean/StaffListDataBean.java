/*
 * Staff member record storable through LitePal whose equality rests on member_id alone. The three
 * fields marked ignore are left out of the LitePal table and exist only on the object.
 */
package com.calderio.cs_cptserver.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class StaffListDataBean extends LitePalSupport implements Serializable {

    public String member_id;
    public String identifier;
    public String member_name;
    public String member_nric;
    public String member_avatar;
    @Column(ignore = true)
    public boolean isSelected = false;
    @Column(ignore = true)
    public boolean isArtarReadyDelete = false;
    @Column(ignore = true)
    public long groupId;

    /**
     * Equal when member_id strings match, e.g. two beans with member_id "12" but different names;
     * a null or other-typed argument, or a null member_id here, throws inside the try and returns
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            StaffListDataBean tmp = (StaffListDataBean) obj;
            return this.member_id.equals(tmp.member_id);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "StaffListDataBean{" +
                "member_id='" + member_id + '\'' +
                ", identifier='" + identifier + '\'' +
                ", member_name='" + member_name + '\'' +
                ", member_nric='" + member_nric + '\'' +
                ", member_avatar='" + member_avatar + '\'' +
                '}';
    }
}
