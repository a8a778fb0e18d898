/*
 * Reports which school levels have their switch on, reading four nullable Boolean flags.
 */
package com.brivavik.bizranking.network.response;

import java.util.Objects;

public class GetCategoryPageSchoolSwitchResponse {

    private Boolean highSchoolSwitch;
    private Boolean middleSchoolSwitch;
    private Boolean primarySchoolSwitch;
    private Boolean universitySwitch;

    /**
     * Comparing with Boolean.TRUE through Objects.equals makes a null flag read as off without an
     * unboxing error, so only an explicit true returns true; the three methods below work the same
     * way.
     */
    public boolean isHighSchoolSwitchOn() {
        return Objects.equals(Boolean.TRUE, highSchoolSwitch);
    }

    public boolean isMiddleSchoolSwitchOn() {
        return Objects.equals(Boolean.TRUE, middleSchoolSwitch);
    }

    public boolean isPrimarySchoolSwitchOn() {
        return Objects.equals(Boolean.TRUE, primarySchoolSwitch);
    }

    public boolean isUniversitySwitchOn() {
        return Objects.equals(Boolean.TRUE, universitySwitch);
    }

}
