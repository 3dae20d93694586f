package soldavio.realname;

/**
 * Marker interface with no methods; HeartbeatCallback casts it to HeartbeatPoller.
 */
public interface HeartbeatListener {
}
