/*
 * Response model whose data holds the activation flag, kept as a string.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class ActivationResponse extends BaseResponse {

    public ActivationData data;

    public class ActivationData extends BaseData {
        public String activation; // 是否激活
    }

}
