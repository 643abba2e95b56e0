/*
 * The callbacks run right away when all permissions were already granted, else from
 * permissionsGrantResultsNotify.
 */
package zenmero.premission;

/**
 * Answer to a PermissionsUtils request: onGranted once every permission asked for is granted,
 * else onDenied with the first one refused.
 */
public interface PermissionsResultAction {

    void onGranted();

    void onDenied(String permission);
}
