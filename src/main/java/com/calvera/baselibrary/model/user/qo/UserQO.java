package com.calvera.baselibrary.model.user.qo;

import com.calvera.baselibrary.model.common.BaseQO;

import java.io.Serializable;

/**
 * 用户查询
 */
public class UserQO extends BaseQO implements Serializable {
}
