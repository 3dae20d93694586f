/*
 * Response model with the client ID, read from the JSON key client_id through Gson's
 * SerializedName.
 */
package soldavio.response;

import com.google.gson.annotations.SerializedName;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class ClientConfigResponse extends BaseResponse {

    public ClientConfigData data;

    public class ClientConfigData extends BaseData {
        @SerializedName("client_id")
        public String clientId; // 客户端ID
    }

}
