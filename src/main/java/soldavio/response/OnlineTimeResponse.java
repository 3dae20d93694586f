/*
 * Gson target for an online time reply, with code and msg inherited from BaseResponse and the
 * flags and time in data.
 */
package soldavio.response;

import soldavio.base.BaseModel;
import soldavio.base.BaseResponse;

public class OnlineTimeResponse extends BaseResponse {
    public OnlineTimeData data;

    /**
     * The same show and offline string flags as HeartbeatData, plus a time string.
     */
    public class OnlineTimeData extends BaseModel {
        public String show;
        public String offline;
        public String time;
    }
}
