// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// the signed-in user (release-build name e). With no MIMC service here the user never comes online and
// no message is sent: z1 (sendMessage) returns no packet id.
package com.xiaomi.mimc;

public class e {
    private final String appAccount;

    private e(String appAccount) {
        this.appAccount = appAccount;
    }

    /** newInstance(appId, appAccount, resource, cachePath) */
    public static e c1(long appId, String appAccount, String resource, String cachePath) {
        return new e(appAccount);
    }

    /** newInstance(appId, appAccount, resource, cachePath, region) */
    public static e d1(long appId, String appAccount, String resource, String cachePath, String region) {
        return new e(appAccount);
    }

    /** getAppAccount() */
    public String A() {
        return appAccount;
    }

    /** isOnline() */
    public boolean P0() {
        return false;
    }

    public void login() {
    }

    /** logout() */
    public void Y0() {
    }

    public void Z0() {
    }

    /** destroy() */
    public void s() {
    }

    public void l1(MIMCMessageHandler handler) {
    }

    public void m1(MIMCOnlineStatusListener listener) {
    }

    public void n1(MIMCRtsCallHandler handler) {
    }

    public void o1(MIMCTokenFetcher fetcher) {
    }

    public void p1(MIMCUnlimitedGroupHandler handler) {
    }

    /** sendMessage(toAccount, payload, bizType) */
    public String z1(String toAccount, byte[] payload, String bizType) {
        return null;
    }
}
