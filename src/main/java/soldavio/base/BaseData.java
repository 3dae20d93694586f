package soldavio.base;

/**
 * 响应 data 的基类
 */
public class BaseData extends BaseModel {
}
