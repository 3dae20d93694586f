package soldavio.activation;

/**
 * 激活状态回调
 */
public interface ActivationListener {
}
