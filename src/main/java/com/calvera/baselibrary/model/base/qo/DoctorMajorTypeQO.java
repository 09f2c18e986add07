/*
 * Query for doctor specialties; it adds nothing to BaseQO.
 */
package com.calvera.baselibrary.model.base.qo;

import com.calvera.baselibrary.model.common.BaseQO;

public class DoctorMajorTypeQO extends BaseQO {
}
