/*
 * Empty marker; PermissionResultHandler casts it to StartupTasks and runs it.
 */
package soldavio.init2;

public interface GrantCallback {}
