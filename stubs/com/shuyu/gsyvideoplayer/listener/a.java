// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served by the registry):
// GSYSampleCallBack under its release-build name a.
package com.shuyu.gsyvideoplayer.listener;

public class a extends GSYSampleCallBack {
}
