/*
 * Retrofit API posting the order map as form fields to generateChecksum.php under Init_Paytm's
 * base URL, parsing the reply as check_sum_response.
 */
package com.cynefen.admin.PENKRAFT.Paytm;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface getData {


    @FormUrlEncoded
    @POST("generateChecksum.php")
    Call<check_sum_response> getchecksum(@FieldMap Map<String,String> map);
}
