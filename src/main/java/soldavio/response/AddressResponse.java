/*
 * Response model whose data carries a single address string.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class AddressResponse extends BaseResponse {

    public AddressData data;

    public class AddressData extends BaseData {
        public String address;
    }

}
