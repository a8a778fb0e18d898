// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// the signed-in user. With no MIMC service here the user never comes online and no message is sent:
// sendMessage returns no packet id.
package com.xiaomi.mimc;

public class MIMCUser {
    private final String appAccount;

    private MIMCUser(String appAccount) {
        this.appAccount = appAccount;
    }

    public static MIMCUser newInstance(long appId, String appAccount, String resource, String cachePath) {
        return new MIMCUser(appAccount);
    }

    public static MIMCUser newInstance(long appId, String appAccount, String resource, String cachePath, String region) {
        return new MIMCUser(appAccount);
    }

    public String getAppAccount() {
        return appAccount;
    }

    public boolean isOnline() {
        return false;
    }

    public void login() {
    }

    public void logout() {
    }

    public void destroy() {
    }

    public void registerMessageHandler(MIMCMessageHandler handler) {
    }

    public void registerOnlineStatusListener(MIMCOnlineStatusListener listener) {
    }

    public void registerRtsCallHandler(MIMCRtsCallHandler handler) {
    }

    public void registerTokenFetcher(MIMCTokenFetcher fetcher) {
    }

    public void registerUnlimitedGroupHandler(MIMCUnlimitedGroupHandler handler) {
    }

    public String sendMessage(String toAccount, byte[] payload, String bizType) {
        return null;
    }
}
