/*
 * Response model whose data holds a verify flag as a string.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class VerifyResponse extends BaseResponse {

    public VerifyData data;

    public class VerifyData extends BaseData {
        public String verify; // 是否需要验证
    }

}
