/*
 * Adds identity-check fields to the base request parameters: the rid, the real name under the key
 * cname and the ID card number under idcard.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

public final class RealNameRequest extends BaseRequest {

    public final String rid;
    public final String realName;
    public final String idCard;

    public RealNameRequest(Context context, String rid, String realName,
                           String idCard) {
        super(context);
        this.rid = rid;
        this.realName = realName;
        this.idCard = idCard;
    }

    @Override
    public RequestParams buildParams() {
        // The three keys below are added to the common set that the base class builds.
        RequestParams params = super.buildParams();
        params.put("rid", rid);
        // The field name and the key sent differ: realName goes out as cname.
        params.put("cname", realName);
        params.put("idcard", idCard);
        return params;
    }
}
