/*
 * Response model whose data holds a single content string.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class MessageResponse extends BaseResponse {

    public MessageData data;

    public class MessageData extends BaseData {
        public String content;
    }

}
