/*
 * Three-level area picker built on LevelSelectorActivity: province, then cities filtered by
 * province id, then districts filtered by city id, each level fetched by showLevel with the
 * current value from the intent checked. onItemSelected dispatches on the type of the tapped item
 * to move on a level. A district tap returns all three as JSON through finishWith. The three
 * fields carry the choice across levels, so each query uses the item picked just before it.
 */
package com.calvera.baseresource.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.entity.Province;
import com.calvera.baselibrary.model.base.qo.AreaQO;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.tools.json.JsonUtils;

/**
 * 地区选择（路由 AppConstants.AREA_SELECTOR_PATH）：依次选省、市、区县。传入当前的 PROVINCE_KEY、city_data、
 * area_data（JSON，可无）；fix_province 为 true 且传入的省有 id 时省份不变，从市开始。返回三者（JSON）。
 */
public class AreaSelectorActivity extends LevelSelectorActivity {

    private Province province;
    private City city;
    private Area area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        province = JsonUtils.fromJson(intent.getStringExtra("PROVINCE_KEY"), Province.class);
        city = JsonUtils.fromJson(intent.getStringExtra("city_data"), City.class);
        area = JsonUtils.fromJson(intent.getStringExtra("area_data"), Area.class);
        // The province level is skipped only when fix_province is set and the passed province has
        // a non-empty id, because the city query needs that id.
        if (intent.getBooleanExtra("fix_province", false) && province != null && !TextUtils.isEmpty(province.getId())) {
            showCities();
        } else {
            showLevel("选择省份", "/province/query", new BaseQO(), Province.class, province);
        }
    }

    private void showCities() {
        CityQO query = new CityQO();
        query.setProvinceId(province.getId());
        showLevel("选择城市", "/city/query", query, City.class, city);
    }

    @Override
    protected void onItemSelected(Object item) {
        if (item instanceof Province) {
            province = (Province) item;
            showCities();
        } else if (item instanceof City) {
            city = (City) item;
            AreaQO query = new AreaQO();
            query.setCityId(city.getId());
            showLevel("选择区县", "/area/query", query, Area.class, area);
        } else {
            area = (Area) item;
            Intent data = new Intent();
            // The result uses the same keys as the input, so the caller can pass the result back
            // next time to preselect it.
            data.putExtra("PROVINCE_KEY", JsonUtils.toJson(province));
            data.putExtra("city_data", JsonUtils.toJson(city));
            data.putExtra("area_data", JsonUtils.toJson(area));
            finishWith(data);
        }
    }
}
