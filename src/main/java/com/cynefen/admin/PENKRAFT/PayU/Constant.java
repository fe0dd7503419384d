/*
 * Shared PayU settings: a base URL resolved once at class load through ApiClient.webservices, two
 * timeout values and the server folder prefix.
 */
package com.cynefen.admin.PENKRAFT.PayU;

import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;

public class Constant {
    public static final String BASE_URL = ApiClient.webservices("https:/www.learning-portal.example/Online/webservices/");
    public static final long API_CONNECTION_TIMEOUT = 1200+1;
    public static final long API_READ_TIMEOUT = 900+1;
    public static final String SERVER_main_folder = "payumoney/";
}
