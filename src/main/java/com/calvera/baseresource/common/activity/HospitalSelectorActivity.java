/*
 * Single-level picker that queries hospitals for the area id parsed from area_data, checks the
 * passed hospital_data, and returns whichever hospital is tapped as JSON under hospital_data.
 */
package com.calvera.baseresource.common.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.model.hospital.qo.HospitalQO;
import com.calvera.baselibrary.tools.json.JsonUtils;

/**
 * 医院选择（路由 AppConstants.ROUTE_SELECT_HOSPITAL）：列出所选区县 area_data（JSON）的医院，当前的
 * hospital_data 打勾；返回所选的 hospital_data（JSON）。
 */
public class HospitalSelectorActivity extends LevelSelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Area area = JsonUtils.fromJson(getIntent().getStringExtra("area_data"), Area.class);
        HospitalQO query = new HospitalQO();
        // Without area_data the query is sent with a null area id.
        query.setAreaId(area == null ? null : area.getId());
        Hospital hospital = JsonUtils.fromJson(getIntent().getStringExtra("hospital_data"), Hospital.class);
        showLevel("选择单位", "/hospital/query", query, Hospital.class, hospital);
    }

    @Override
    protected void onItemSelected(Object item) {
        // The item comes from the Hospital.class list, so serializing it as an Object gives the
        // hospital JSON.
        finishWith(new Intent().putExtra("hospital_data", JsonUtils.toJson(item)));
    }
}
