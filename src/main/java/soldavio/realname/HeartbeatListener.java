package soldavio.realname;

/**
 * Marker interface with no methods; OnlineVerifyCallback casts it to HeartbeatPoller.
 */
public interface HeartbeatListener {
}
