// Stand-in for a Facebook game request.
package com.facebook.share.model;

public final class GameRequestContent {
    private String message;
    private String data;
    private String title;
    private String to;

    @Override
    public String toString() {
        return "request to=" + to + " title=" + title + " data=" + data + " message=" + message;
    }

    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setMessage(String message) {
            content.message = message;
            return this;
        }

        public Builder setData(String data) {
            content.data = data;
            return this;
        }

        public Builder setTitle(String title) {
            content.title = title;
            return this;
        }

        public Builder setTo(String to) {
            content.to = to;
            return this;
        }

        /**
         * Returns one shared object, so later setters change content already built, unlike the
         * Facebook builder.
         */
        public GameRequestContent build() {
            return content;
        }
    }
}
