// Stand-in for the Aliyun VOD player SDK (Aliyun's own repository, not served by the registry): a local
// or URL source for the player.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private final String source;

    AliyunLocalSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;

        public void setSource(String source) {
            this.source = source;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(source);
        }
    }
}
