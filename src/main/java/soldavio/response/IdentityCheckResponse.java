/*
 * Identity-check result whose data holds an int adult flag, plus age and state as strings.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class IdentityCheckResponse extends BaseResponse {

    public IdentityCheckData data;

    public class IdentityCheckData extends BaseData {
        public int adult; // 是否成年
        public String age;
        public String state; // 状态
    }

}
