package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush push client's TagAliasCallback (the client is not served by a registry):
 * told the result of JPushInterface.setAliasAndTags; code 0 is success.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
