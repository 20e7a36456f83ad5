package permissions;

/**
 * Posted on the default EventBus by PermissionHelper each time it asks the system for permissions.
 */
public class PermissionRequestEvent {
}
