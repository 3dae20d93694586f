/*
 * Carries a password change: the user id, phone, verification code and the new password entered
 * twice, each stored as given and added to the base parameters when getParams runs.
 */
package soldavio.request;

import android.content.Context;

import soldavio.http.BaseRequest;
import soldavio.http.RequestParams;

/**
 * 修改密码
 */
public final class EditPasswordRequest extends BaseRequest {

  public final String userId;

  public final String phone;

  public final String verifyCode;

  public final String password;

  public final String repassword;

  /**
   * Stores all five strings without checks; empty or null values are kept and later passed to
   * params.put as they are.
   */
  public EditPasswordRequest(
    Context context,
    String userId,
    String phone,
    String verifyCode,
    String password,
    String repassword
  ) {
    super(context);
    this.userId = userId;
    this.phone = phone;
    this.verifyCode = verifyCode;
    this.password = password;
    this.repassword = repassword;
  }

  /**
   * Both password and repassword are sent. This class never compares them, so a mismatch still
   * goes out as it is. The rid, phone and verify keys match the phone requests.
   */
  @Override
  public RequestParams getParams() {
    RequestParams params = super.getParams();
    params.put("rid", userId);
    params.put("phone", phone);
    // The field is verifyCode but the key sent is verify.
    params.put("verify", verifyCode);
    params.put("password", password);
    params.put("repassword", repassword);
    return params;
  }
}
