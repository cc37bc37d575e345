/*
 * Holds the signed-in user's profile as parsed from the server's JSON. The outer object only wraps
 * a User, and getUser returns whatever parsing put there.
 */
package com.valderen.adutech.config.http.model.vo;

/** The signed-in user's profile: {"user":{"userId","userName","nickName"}}. */
public class ValdeRenUserInfoVo {
    private User user;

    public User getUser() {
        return user;
    }

    public static class User {
        private long userId;
        private String userName;
        private String nickName;

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickName() {
            return nickName;
        }

        @Override
        public String toString() {
            // Prints userName and nickName inside single quotes, so a null name shows as 'null'
            // and an empty one as ''.
            return "User{userId=" + userId + ", userName='" + userName + "', nickName='" + nickName + "'}";
        }
    }
}
