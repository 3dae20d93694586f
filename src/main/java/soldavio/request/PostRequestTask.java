/*
 * Runnable that performs one form-encoded POST on whichever thread runs it and delivers the
 * outcome to a ResponseListener through the given Handler. The URL string comes from ServerUrl.of,
 * the prepared body is written as UTF-8, and the HTTP status picks the path. On 200 the body text
 * goes to onResponse, and any other status becomes onFailure. A MalformedURLException or
 * IOException also becomes onFailure with code 100000 and a localized message.
 */
package soldavio.request;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonParseException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import soldavio.ad.forward.SdkHelper;
import soldavio.util.AppUtils;
import soldavio.util.ServerUrl;

/**
 * post请求任务
 */
public final class PostRequestTask implements Runnable {

  public final String url;

  public final String body;

  public final Handler handler;

  public final ResponseListener callback;

  public final Context context;

  public PostRequestTask(
    String url,
    String body,
    Handler handler,
    ResponseListener callback,
    Context context
  ) {
    this.url = url;
    this.body = body;
    this.handler = handler;
    this.callback = callback;
    this.context = context;
  }

  @Override
  public void run() {
    try {

      HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrl.of(url)).openConnection();

      connection.setRequestMethod("POST");
      connection.setDoInput(true);
      connection.setDoOutput(true);
      // The body is written as given, so it must already be URL-encoded key=value pairs to match
      // this content type.
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

      connection.connect();

      BufferedWriter writer =
        new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "utf-8"));

      writer.write(body);
      // Closing flushes the buffered writer; without it, part of the body could still be buffered
      // when getResponseCode waits for the reply.
      writer.close();

      // Only status 200 counts as success, so a 201 or 204 also takes the failure branch.
      final int responseCode = connection.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK) {
        final String response = SdkHelper.readStreamToString(connection.getInputStream());
        SdkHelper.logDebug("接口响应内容：" + response);

        // Every outcome is posted to the handler, so listener code runs on the handler's thread
        // rather than on this network thread.
        handler.post(new Runnable() {
          @Override
          public void run() {
            // An empty body on 200 becomes failure 100002, so onResponse only ever gets non-empty
            // text. A body its listener cannot parse as JSON fails the same way.
            if (!TextUtils.isEmpty(response)) {
              if (null != callback) {
                try {
                  callback.onResponse(response);
                } catch (JsonParseException e) {
                  e.printStackTrace();
                  callback.onFailure(100002, AppUtils.getStringResource(context, "joy_string_tips_response_data_convert_failed"));
                }
              }
            } else {
              if (null != callback) {
                String msg = AppUtils.getStringResource(context, "joy_string_tips_response_data_convert_failed");
                callback.onFailure(100002, msg);
              }
            }
          }
        });
      } else {
        handler.post(new Runnable() {
          @Override
          public void run() {
            if (null != callback) {
              String unusual = AppUtils.getStringResource(context, "joy_string_tips_interface_error");
              // The status code is appended with no separator; for status 500 the message is the
              // interface-error string followed by "500".
              String errorMsg = String.format("%s%s", unusual, responseCode);
              callback.onFailure(100000, errorMsg);
            }
          }
        });
      }

    } catch (MalformedURLException exception) {
      // MalformedURLException is a subclass of IOException, so this catch must come first to
      // report it with its own message.
      exception.printStackTrace();

      handler.post(new Runnable() {
        @Override
        public void run() {
          if (null != callback) {
            String unusual = AppUtils.getStringResource(context, "joy_string_tips_interface_error");
            String errorMsg = String.format("%s%s", unusual, "MalformedURLException");
            callback.onFailure(100000, errorMsg);
          }
        }
      });

    } catch (IOException exception) {
      // Failures while connecting, writing or reading all land here and share the network-abnormal
      // message.
      exception.printStackTrace();

      handler.post(new Runnable() {
        @Override
        public void run() {
          if (null != callback) {
            final String errMsg = AppUtils.getStringResource(context, "joy_string_tips_network_abnormal");
            callback.onFailure(100000, errMsg);
          }
        }
      });
    }
  }
}
