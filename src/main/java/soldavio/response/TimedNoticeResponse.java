package soldavio.response;

import soldavio.base.BaseModel;
import soldavio.base.BaseResponse;

public class TimedNoticeResponse extends BaseResponse {
    public TimedNoticeData data;

    /**
     * The same show and offline string flags as HeartbeatData, plus a time string.
     */
    public class TimedNoticeData extends BaseModel {
        public String show;
        public String offline;
        public String time;
    }
}
