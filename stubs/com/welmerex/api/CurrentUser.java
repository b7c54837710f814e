/* Stand-in for the NM client core (host): static access to the logged-in user, served by the ICurrentUser service. */
package com.welmerex.api;

import org.openide.util.Lookup;

import com.welmerex.interfaces.ICurrentUser;

public final class CurrentUser {

    private CurrentUser() {
    }

    private static ICurrentUser user() {
        ICurrentUser user = Lookup.getDefault().lookup(ICurrentUser.class);
        if (user == null) {
            throw new IllegalStateException("no ICurrentUser service registered");
        }
        return user;
    }

    /** The session of the logged-in user. */
    public static CurrentUserInfo getCurrentUserInfo() {
        ICurrentUser user = user();
        return new CurrentUserInfo(new UserInfo(user.getUserId(), user.getUserName()));
    }

    public static boolean isHasPermission(long operationId) {
        return user().isHasPermission(operationId);
    }

    public static boolean isHasDevPermission(long operationId, int neType, int neId) {
        return user().isHasDevPermission(operationId, neType, neId);
    }

    /** The logged-in user's session: its user info. */
    public static final class CurrentUserInfo {
        private final UserInfo userInfo;

        public CurrentUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    /** Id and name of a user. */
    public static final class UserInfo {
        private final int userId;
        private final String userName;

        public UserInfo(int userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
