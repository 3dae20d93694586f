package soldavio.init2;

/**
 * Marker type with no methods; StartupTasks casts it to SoldaVioSdkInterfaceImpl.PermissionResultCallback to reach the activity.
 */
public interface SdkHost {}
