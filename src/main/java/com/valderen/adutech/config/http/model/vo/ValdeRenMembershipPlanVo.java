package com.valderen.adutech.config.http.model.vo;

/** A membership plan of api/coin/memberships/plans; no caller reads its content. */
public class ValdeRenMembershipPlanVo {
}
