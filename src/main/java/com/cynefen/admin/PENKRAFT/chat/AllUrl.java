/*
 * Holds the chat service endpoint addresses as static strings. Each is built once at class load by
 * passing the same base address through ApiClient.webservices and appending a script path.
 */
package com.cynefen.admin.PENKRAFT.chat;

import com.cynefen.admin.PENKRAFT.BaseURL.ApiClient;

public class AllUrl {
    static String blog_ip="http://blog.example/";
    /**
     * blog_ip is declared first, so it is already set when this initializer concatenates it.
     */
    public static String ip=blog_ip+"webservices/";

    /**
     * CHAT ends with "sender=", so callers append the sender id, then "&receiver=" and the
     * receiver id.
     */
    public static final String CHAT = ApiClient.webservices("https://chat-service.example/Online/webservices/") + "chat/chat.php?sender=";
    public static final String SEND_CHAT = ApiClient.webservices("https://chat-service.example/Online/webservices/") + "chat/send_chat.php";
    public static final String SEND_CHAT_IMAGE = ApiClient.webservices("https://chat-service.example/Online/webservices/") + "chat/send_chat_image.php";
    public static final String getAdminid = ApiClient.webservices("https://chat-service.example/Online/webservices/") + "chat/get_Admin_id.php";
    public static final String UPLOAD_ASSIGN = ApiClient.webservices("https://chat-service.example/Online/webservices/") + "upload_assignment.php";
    public static final String UPLOAD_PIC = ApiClient.webservices("https://chat-service.example/Online/webservices/") + "upload_profilephoto.php";

}
