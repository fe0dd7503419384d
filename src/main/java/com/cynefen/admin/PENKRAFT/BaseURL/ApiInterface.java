/*
 * Declares the app's HTTP endpoints as a Retrofit service; each method names a relative script
 * path, resolved against the Retrofit instance's base URL, and a response model that the
 * configured converter fills from the body. GET methods send their arguments as @Query parameters
 * in the URL, while POST methods send either form-encoded fields or multipart parts in the body.
 * Calling a method only builds a Call, and nothing is sent until execute() or enqueue() runs. Each
 * Call can run once, so a retry needs clone().
 */
package com.cynefen.admin.PENKRAFT.BaseURL;

import com.cynefen.admin.PENKRAFT.Models.All_cource_Extend_packs_Response;
import com.cynefen.admin.PENKRAFT.Models.AssignmentResponse;
import com.cynefen.admin.PENKRAFT.Models.BannerResponse;
import com.cynefen.admin.PENKRAFT.Models.ChapterStatusResponse;
import com.cynefen.admin.PENKRAFT.Models.Cityresponse;
import com.cynefen.admin.PENKRAFT.Models.ContactUsResponse;
import com.cynefen.admin.PENKRAFT.Models.CountryResponse;
import com.cynefen.admin.PENKRAFT.Models.CourseDetailResponse;
import com.cynefen.admin.PENKRAFT.Models.ForgotPasswordResponse;
import com.cynefen.admin.PENKRAFT.Models.HomeResponse;
import com.cynefen.admin.PENKRAFT.Models.KitOtpResponse;
import com.cynefen.admin.PENKRAFT.Models.LoginResponse;
import com.cynefen.admin.PENKRAFT.Models.NewsletterResponse;
import com.cynefen.admin.PENKRAFT.Models.OTPmodel;
import com.cynefen.admin.PENKRAFT.Models.ParticularCourseChapterResponse;
import com.cynefen.admin.PENKRAFT.Models.ProfilePhotoResponse;
import com.cynefen.admin.PENKRAFT.Models.Register_model;
import com.cynefen.admin.PENKRAFT.Models.StateResponse;
import com.cynefen.admin.PENKRAFT.Models.Student_profile_fetch_Response;
import com.cynefen.admin.PENKRAFT.Models.Student_subs_status_resp;
import com.cynefen.admin.PENKRAFT.Models.SubcourseResponse;
import com.cynefen.admin.PENKRAFT.Models.Subscription_history_Response;
import com.cynefen.admin.PENKRAFT.Models.Update_student_profile_response;
import com.cynefen.admin.PENKRAFT.Models.courseRatingResponse;
import com.cynefen.admin.PENKRAFT.Models.student_ext_reponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Takes no arguments; the banner entries arrive through BannerResponse.getMessage().
     */
    @GET("get_banner_images.php")
    Call<BannerResponse> init();

    @GET("list_of_courses.php")
    Call<HomeResponse> getAllCourses(@Query("student_id") String student_id);

    /**
     * Sends username and password as URL-encoded form fields in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("student_login.php")
    Call<LoginResponse> getLoginMessage(@Field("username") String username, @Field("password") String password);

    @GET("category_details.php")
    Call<SubcourseResponse> getAllSubcourses(@Query("course_id") String course_id, @Query("student_id") String student_id);

    @GET("list_of_countries.php")
    Call<CountryResponse> fetch_countries();

    @GET("list_of_states.php")
    Call<StateResponse> fetch_state_by_country_id(@Query("country_id") String id);

    @GET("list_of_city.php")
    Call<Cityresponse> fetch_city_by_state_id(@Query("state_id") String id);

    /**
     * Each map entry becomes one form field, so the keys must match the names the script reads. A
     * null value makes Retrofit throw IllegalArgumentException when the request is created.
     */
    @FormUrlEncoded
    @POST("student_register.php")
    Call<Register_model> regsiter(@FieldMap Map<String, String> list);

    @GET("otp.php")
    Call<OTPmodel> send_otp(@Query("email") String email);

    /**
     * The three ids are appended in parameter order, for example
     * ?student_id=5&course_id=2&sub_course_id=9.
     */
    @GET("sub_course_detail.php")
    Call<CourseDetailResponse> getDetailedCourse(@Query("student_id") String student_id, @Query("course_id") String course_id, @Query("sub_course_id") String sub_course_id);

    @FormUrlEncoded
    @POST("subscribe_to_newsletter.php")
    Call<NewsletterResponse> newsletter(@FieldMap Map<String, String> list);

    @GET("student_profile.php")
    Call<Student_profile_fetch_Response> get_student_data(@Query("student_id") String student_id);

    /**
     * The path must stay exactly as written, because it has to match the script's file name on the
     * server.
     */
    @GET("subscription_histroy.php")
    Call<Subscription_history_Response> subscription_history(@Query("student_id") String student_id);

    @GET("forgot_passwordlink.php")
    Call<ForgotPasswordResponse> forgotlink(@Query("email") String email);

    @GET("list_of_chapters.php")
    Call<ParticularCourseChapterResponse> get_all_chapters(@Query("subscription_id") String subscription_id, @Query("student_id") String student_id);

    /**
     * Each map entry becomes a part named by its key, and the separate MultipartBody.Part carries
     * its own form-data name and, for a file, its filename.
     */
    @Multipart
    @POST("upload_assignment.php")
    Call<AssignmentResponse> uploadFile(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part part);

    @GET("otp_verify.php")
    Call<KitOtpResponse> verify_otp(@Query("subscription_id") String subscription_id, @Query("student_id") String student_id, @Query("course_detail_id") String course_detail_id, @Query("otp") String otp);

    @GET("Onnext_chapter.php")
    Call<ChapterStatusResponse> get_chapter_status(@Query("student_id") String student_id, @Query("subscription_id") String subscription_id, @Query("current_module") String current_module);

    /**
     * Retrofit converts the int with String.valueOf, so 12 is sent as course_detail_id=12.
     */
    @GET("all_extensions_for_particular_course.php")
    Call<All_cource_Extend_packs_Response> Extend_course_packs(@Query("course_detail_id") int course_detail_id);

    /**
     * The field-map rules of regsiter apply here too: the keys are the form field names, and null
     * values are rejected.
     */
    @FormUrlEncoded
    @POST("student_extension.php")
    Call<student_ext_reponse> student_extension_tigger(@FieldMap Map<String, String> list);

    @FormUrlEncoded
    @POST("student_subscription.php")
    Call<Student_subs_status_resp> student_subscription_trigger(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("update_student_profile.php")
    Call<Update_student_profile_response> Student_profile_update(@FieldMap Map<String, String> list);


    @FormUrlEncoded
    @POST("contact_us.php")
    Call<ContactUsResponse> sendinfo(@FieldMap Map<String, String> list);

    /**
     * Unlike uploadFile, every part comes from the map, including any file, and each key becomes
     * that part's name.
     */
    @Multipart
    @POST("upload_profilephoto.php")
    Call<ProfilePhotoResponse> uploadphoto(@PartMap Map<String, RequestBody> part);

    @GET("all_review_for_course.php")
    Call<courseRatingResponse> ratings_particular_course(@Query("course_detail_id") int course_detail_id);

}
