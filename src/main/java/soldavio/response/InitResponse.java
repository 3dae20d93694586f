/*
 * Game initialization response: status and status message, the anti-addiction version flag and the
 * path of the first-screen image.
 */
package soldavio.response;

import soldavio.base.BaseData;
import soldavio.base.BaseResponse;

public class InitResponse extends BaseResponse {

    public InitData data;

    public class InitData extends BaseData {
        public String initstatus; // 游戏初始化 状态
        public String initstatusmsg; // 游戏初始化 消息提示
        public String isantiaddiction; // 防沉迷版本
        public String sdkindeximage; // 首屏图片路径
    }

}
