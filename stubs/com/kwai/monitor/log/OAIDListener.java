// Stand-in for the KuaiShou attribution SDK's OAIDListener.
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
