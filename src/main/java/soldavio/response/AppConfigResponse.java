/*
 * App configuration response whose data holds app ID, key, type and list; Gson's SerializedName
 * maps the JSON keys app_id and app_key onto the camelCase fields.
 */
package soldavio.response;

import com.google.gson.annotations.SerializedName;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class AppConfigResponse extends BaseResponse {
    public AppConfigData data;

    public class AppConfigData extends BaseData {
        @SerializedName("app_id")
        public String appId; // 应用ID
        @SerializedName("app_key")
        public String appKey; // 应用key
        public String type;
        public String list;
    }
}
