/*
 * Two-step department picker. It first lists level-1 departments with office_parent checked. It
 * then lists the departments whose parent id is the chosen one, titled with that department's
 * name, with office_child checked. parentChosen switches onItemSelected from the first step to the
 * second, and the second tap returns the parent and the tapped child as JSON.
 */
package com.calvera.baseresource.common.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.baselibrary.model.hospital.qo.AdministrativeOfficeQO;
import com.calvera.baselibrary.tools.json.JsonUtils;

/**
 * 科室选择（路由 AppConstants.OFFICE_SELECTOR_PATH）：先选上级科室，再选其下的科室。传入当前的
 * office_parent、office_child（JSON，可无）；返回所选的二者（JSON）。
 */
public class OfficeSelectorActivity extends LevelSelectorActivity {

    private AdministrativeOffice parent;
    private AdministrativeOffice child;

    /**
     * 已选定上级科室，正在选其下的科室
     */
    private boolean parentChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = JsonUtils.fromJson(getIntent().getStringExtra("office_parent"), AdministrativeOffice.class);
        child = JsonUtils.fromJson(getIntent().getStringExtra("office_child"), AdministrativeOffice.class);
        AdministrativeOfficeQO query = new AdministrativeOfficeQO();
        query.setLevel(1);
        showLevel("选择科室", "/office/query", query, AdministrativeOffice.class, parent);
    }

    @Override
    protected void onItemSelected(Object item) {
        if (!parentChosen) {
            // Set before showLevel so the next tap, which comes from the child list, takes the
            // return branch. It is never cleared, so this activity does not go back to the first
            // step.
            parentChosen = true;
            parent = (AdministrativeOffice) item;
            AdministrativeOfficeQO query = new AdministrativeOfficeQO();
            query.setParentId(parent.getId());
            showLevel(parent.getName(), "/office/query", query, AdministrativeOffice.class, child);
        } else {
            Intent data = new Intent();
            data.putExtra("office_parent", JsonUtils.toJson(parent));
            // The tapped item is returned directly; the child field keeps the value passed in.
            data.putExtra("office_child", JsonUtils.toJson(item));
            finishWith(data);
        }
    }
}
