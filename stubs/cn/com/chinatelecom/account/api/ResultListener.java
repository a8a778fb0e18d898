// Stand-in for the China Telecom one-tap login SDK (cn.com.chinatelecom.account.api, not served by the registry):
// the outcome of a request, as JSON text.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
