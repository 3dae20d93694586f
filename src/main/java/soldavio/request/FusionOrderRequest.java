/*
 * Collects nine caller-supplied strings and adds each under its own key to the parameters the base
 * request builds, so the request goes out with the base fields plus rid, productid, orderid, role
 * and server details, and ext.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 融合下单：用户、商品、游戏订单号和角色信息
 */
public final class FusionOrderRequest extends BaseRequest {

    /**
     * Public final fields, set once in the constructor and never checked; any of them may be null
     * or empty.
     */
    public final String rid, productid, orderid, roleid, rolename, serverid, servername, rolelevel, ext;

    public FusionOrderRequest(Context context, String rid, String productid, String orderid, String roleid,
                               String rolename, String serverid, String servername, String rolelevel, String ext) {
        super(context);
        this.rid = rid;
        this.productid = productid;
        this.orderid = orderid;
        this.roleid = roleid;
        this.rolename = rolename;
        this.serverid = serverid;
        this.servername = servername;
        this.rolelevel = rolelevel;
        this.ext = ext;
    }

    @Override
    public RequestParams buildParams() {
        // Starting from super.buildParams() keeps the base parameters in the result.
        RequestParams params = super.buildParams();
        params.put("rid", rid);
        params.put("productid", productid);
        params.put("orderid", orderid);
        params.put("roleid", roleid);
        params.put("rolename", rolename);
        params.put("serverid", serverid);
        params.put("servername", servername);
        params.put("rolelevel", rolelevel);
        params.put("ext", ext);
        return params;
    }
}
