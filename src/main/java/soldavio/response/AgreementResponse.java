/*
 * Title and URL of an agreement page, read by the user-agreement and privacy-policy callbacks.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class AgreementResponse extends BaseResponse {
    public AgreementData data;

    public class AgreementData extends BaseData {
        public String title;
        public String url;
    }
}
