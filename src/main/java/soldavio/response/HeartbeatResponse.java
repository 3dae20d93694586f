/*
 * Gson target for a heartbeat reply: code and msg come from BaseResponse, and the flags sit in the
 * nested data object.
 */
package soldavio.response;

import soldavio.base.BaseModel;
import soldavio.base.BaseResponse;

public class HeartbeatResponse extends BaseResponse {

    public HeartbeatData data;

    /**
     * All three flags arrive as strings, so callers compare text values.
     */
    public class HeartbeatData extends BaseModel {
        public String clear; // 是否清除缓存
        public String show; // 是否显示公告
        public String offline; // 是否掉线
    }

}
