/*
 * Unchecked exception for a permission that the app's manifest does not declare; a null permission
 * produces a general message.
 */
package soldavio.permission;

/**
 * 自定义异常：请求的权限没有注册在AndroidManifest.xml文件中
 */
public final class ManifestPermissionException extends RuntimeException {
    public ManifestPermissionException(String permission) {
        // With a null permission the message names none; otherwise it starts with the permission
        // string followed by the explanation.
        super(permission == null ?
                          "No permissions are registered in the manifest file" :
                          permission + ": Permissions are not registered in the manifest file");
    }
}
