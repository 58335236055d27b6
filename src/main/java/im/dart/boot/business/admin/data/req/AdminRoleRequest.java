/*
 * Request body naming an admin and the complete set of its role ids.
 */
package im.dart.boot.business.admin.data.req;

import java.util.List;

import lombok.Data;

@Data
public class AdminRoleRequest {
    private Long adminId;
    private List<Long> roleIds;
}
