/*
 * Holds arrays of user ids and org ids, with Lombok-generated accessors.
 */
package com.zlw.qms.system.domain.query;

import lombok.Data;

@Data
public class UserDeptVo {

    private Long[] userIds;

    private Long[] orgIds;

}
