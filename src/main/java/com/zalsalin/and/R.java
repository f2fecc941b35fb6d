package com.zalsalin.and;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int backgroundTransparent=0x7f010005;
        public static final int clickBackgroundColor=0x7f010003;
        public static final int endbackgroundColor=0x7f010002;
        public static final int startbackgroundColor=0x7f010001;
        public static final int textColor=0x7f010004;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int adView=0x7f040001;
        public static final int myweb=0x7f040000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int app_title=0x7f050001;
        public static final int app_url=0x7f050002;
    }
}
