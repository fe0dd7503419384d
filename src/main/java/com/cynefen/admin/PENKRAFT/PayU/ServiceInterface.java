/*
 * Retrofit API that sends key, txnid, amount, productinfo, firstname and email as multipart parts
 * to payumoney/new_hash.php and returns the reply body as a String.
 */
package com.cynefen.admin.PENKRAFT.PayU;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ServiceInterface {

    @Multipart
    @POST("payumoney/new_hash.php")
    Call<String> getHashCall(@Part("key") RequestBody key, @Part("txnid") RequestBody txnid, @Part("amount") RequestBody amout,
                             @Part("productinfo") RequestBody productinfo, @Part("firstname") RequestBody firstname,
                             @Part("email") RequestBody email);
}
