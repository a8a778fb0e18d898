package com.brivavik.bizranking.constant;

public interface ReadSrc {

    /**
     * Values with the "app:" prefix are distinct from plain "app", so match whole strings.
     */
    String SRC_APP_BANNER = "appBanner";
    String SRC_APP_LIST = "appList";
    String SRC_APP = "app";

    String SRC_HOME = "home";
    String SRC_OVERSEA = "oversea";

    String SRC_APP_RANKING = "app:ranking";
    String SRC_APP_PUSH = "app:push";

    String SRC_APP_SPECIAL_TOPIC = "app:special_topic";
    String SRC_APP_STAR = "app:star";
    String SRC_APP_CROWD_TEST_PAGE = "app:crowdTestPage";

}
