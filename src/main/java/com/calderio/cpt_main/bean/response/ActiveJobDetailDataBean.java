/*
 * Pairs one job record with its member entries; members starts as an empty ArrayList, not null.
 */
package com.calderio.cpt_main.bean.response;

import java.util.ArrayList;
import java.util.List;

public class ActiveJobDetailDataBean {
    public ActiveJobDetailJobDataBean job;
    public List<ActiveJobDetailJobDataMembers> members = new ArrayList<>();
}
