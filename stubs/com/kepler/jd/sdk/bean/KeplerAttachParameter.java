// Stand-in for the JD Kepler SDK (a vendor SDK not served by the registry):
// extra parameters of a JD page.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
