/* Stand-in for the NM client core (host): the logged-in user (name, id, groups, operation permissions). */
package com.welmerex.interfaces;

public interface ICurrentUser {

    int getUserId();

    String getUserName();

    /** User group ids; 1 and 2 are the admin and security-management groups. */
    int[] getGroupIds();

    boolean isHasPermission(long operationId);

    boolean isHasDevPermission(long operationId, int neType, int neId);
}
