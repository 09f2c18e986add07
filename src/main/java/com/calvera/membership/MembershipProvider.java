/*
 * Hands a membership fragment to other modules through a static factory; the argument is ignored
 * and every call builds a new fragment.
 */
package com.calvera.membership;

import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.membership.fragment.SpecialMemberFragment;

/**
 * 会员模块对外提供的部件（按 "member#..." 键登记给其他模块）
 */
public class MembershipProvider {

    /**
     * "member#getSpecialMemberFragment"：理事会（专家）列表，首页问答页签使用
     */
    public static BaseDataFragment getSpecialMemberFragment(Object arg) {
        return new SpecialMemberFragment();
    }
}
