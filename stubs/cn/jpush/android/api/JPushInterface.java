package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push client's JPushInterface (the client is not served by a registry and
 * its push service can't be had here): records the alias and tags the app registers for and
 * reports success to the callback.
 */
public class JPushInterface {
    private static String alias;
    private static Set<String> tags;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /** The alias last set (read by tests). */
    public static String getAlias() {
        return alias;
    }

    /** The tags last set (read by tests). */
    public static Set<String> getTags() {
        return tags;
    }
}
