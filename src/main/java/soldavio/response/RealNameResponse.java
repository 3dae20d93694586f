/*
 * Real-name verification result: an int adult flag, plus cname, idcard, age and state as strings.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class RealNameResponse extends BaseResponse {

    public RealNameData data;

    public class RealNameData extends BaseData {
        public int adult; // 是否成年
        public String cname;
        public String idcard;
        public String age;
        public String state;
    }

}
