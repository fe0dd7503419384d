package com.cynefen.admin.PENKRAFT.BaseURL;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = "https://learning-portal.example/Online/webservices/";

    /**
     * The webservices address: the system property "penkraft.webservices" when it is set, else
     * the given address.
     */
    public static String webservices(String address) {
        return System.getProperty("penkraft.webservices", address);
    }

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(webservices(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit PayPal_client() {
        return getClient();
    }
}
