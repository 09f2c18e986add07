package com.calvera.baselibrary.model.base.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 医务人员专业查询
 */
public class MedicalWorkerProfessionQO extends BaseQO {
}
