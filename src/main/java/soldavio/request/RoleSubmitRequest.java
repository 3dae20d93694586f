/*
 * Describes one role report. The constructor keeps the role model and rid, buildParams turns them
 * into form fields, and getUrl picks the endpoint from the model's scene. Both methods read
 * roleModel, so it has to be set before either is called.
 */
package soldavio.request;

import android.content.Context;

import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class RoleSubmitRequest extends BaseRequest {

    /**
     * Held by reference and read afresh on every buildParams and getUrl call, so both see the
     * model as it is at that moment.
     */
    public final SoldaVioSdkRoleModel roleModel;
    public final String rid;

    public RoleSubmitRequest(Context context, SoldaVioSdkRoleModel roleModel, String rid) {
        super(context);
        this.roleModel = roleModel;
        this.rid = rid;
    }

    @Override
    public RequestParams buildParams() {
        // Every role field is read from roleModel at build time, so roleModel must be non-null.
        // The rid is sent alongside.
        RequestParams params = super.buildParams();
        params.put("rid", rid);
        params.put("roleid", roleModel.getRoleId());
        params.put("rolename", roleModel.getRoleName());
        params.put("rolelevel", roleModel.getRoleLevel());
        params.put("serverid", roleModel.getServerId());
        params.put("viplevel", roleModel.getVipLevel());
        return params;
    }

    // Picks the role endpoint for the model's scene; anything else reports a level change.
    public String getUrl() {
        // Scene matching is exact and case-sensitive. A null or unknown scene such as "Create"
        // gets the level endpoint.
        if ("create".equals(roleModel.getScene())) {
            return "https://sdk.gamesdk.example/common/?ct=role&ac=create";
        } else if ("login".equals(roleModel.getScene())) {
            return "https://sdk.gamesdk.example/common/?ct=role&ac=login";
        } else {
            // A null scene lands here without an exception, because equals is always called on the
            // constant and never on the scene.
            return "https://sdk.gamesdk.example/common/?ct=role&ac=level";
        }
    }
}
