package com.synelia.lene3.resources;

public final class R {
    
    private R() {}

    public static final class string {
        public static final int app_name = 2131558431;

        private string() {
        }
    }
    
}
