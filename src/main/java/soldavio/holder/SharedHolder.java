package soldavio.holder;

public class SharedHolder {

    // 全局共享的对象
    public static Object value;

}
