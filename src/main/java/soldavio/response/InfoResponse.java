/*
 * Response model whose data carries an info text and a show value, both strings.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class InfoResponse extends BaseResponse {

    public InfoData data;

    public class InfoData extends BaseData {
        public String info;
        public String show;
    }

}
