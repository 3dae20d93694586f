package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class SdkExtraParamsResponse extends BaseResponse {

    public SdkExtraParams data;

    public class SdkExtraParams extends BaseData {
        public String agetype;
        // 额外数据
        public String iscopyright; // 是否版权控制
        public String facebookappid; // facebook
        public String wxappid; // 微信
        public String qqappid; // qq
        public String taptapclientid; // taptap
        public String taptapclienttoken; // tap key
    }

}
