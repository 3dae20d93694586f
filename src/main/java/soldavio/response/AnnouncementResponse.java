/*
 * Response model for announcements: a has-notice flag as a string, plus the notice content.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class AnnouncementResponse extends BaseResponse {

    public AnnouncementData data;
    
    public class AnnouncementData extends BaseData {
        public String hasnotice; // 是否有公告
        public String content; // 公告内容
    }

}
