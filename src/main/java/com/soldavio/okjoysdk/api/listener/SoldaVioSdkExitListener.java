/*
 * Receives the player's choice at exit, either quitting or continuing the game, each with a
 * message-only model.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;

public interface SoldaVioSdkExitListener {

    // 退出游戏
    void onExitGame(SoldaVioSdkExitCallBackModel exitCallBackModel);

    // 继续游戏
    void onContinueGame(SoldaVioSdkExitCallBackModel exitCallBackModel);
}
