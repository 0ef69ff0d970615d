/*
 * Author fields read from the server reply; nothing here sets them, and the counts default to 0
 * when absent.
 */
package com.telretix.app.mocktest.model.mock_package;

/**
 * Author of a mock package. following_count is 1 when this user follows the author.
 */
public class PackageAuthor {
    private String id;
    private String name;
    private int following_count;
    private int follower_count;
    /**
     * Null unless the reply included it, so callers must check it before asking for the profile
     * picture.
     */
    private PackageAuthorInfo packageAuthorInfo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public PackageAuthorInfo getPackageAuthorInfo() {
        return packageAuthorInfo;
    }

    public static class PackageAuthorInfo {
        private String profile_pic;

        public String getProfile_pic() {
            return profile_pic;
        }
    }
}
