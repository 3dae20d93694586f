package soldavio.http;

import java.util.LinkedHashMap;

/**
 * 请求参数，按放入的顺序保存
 */
public class RequestParams extends LinkedHashMap<String, String> {
}
