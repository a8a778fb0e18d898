// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served by the registry):
// GSYVideoOptionBuilder under its release-build name e.a.
package com.shuyu.gsyvideoplayer.e;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

public class a extends GSYVideoOptionBuilder {
}
