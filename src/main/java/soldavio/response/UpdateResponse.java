/*
 * App update response: force-update flag, download URL, change description, package size and the
 * package's MD5, all as strings.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class UpdateResponse extends BaseResponse {

    public UpdateData data;

    public class UpdateData extends BaseData {
        public String isforceupdate; // 是否强制更新
        public String url; // 下载地址
        public String content; // 版本更新描述
        public String filesize; // 包大小
        public String md5; // 包的MD5值
    }

}
